/*
 * Only a left swipe is handled: it moves the pager to page 1 and shows it. Taps, long taps and
 * other swipe directions do nothing.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.astro.SwipeTouchListener;

class ChatSwipeListener extends SwipeTouchListener {
    
    final RoomChatActivity activity;
    
    ChatSwipeListener(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTap() {
    
    }
    
    @Override
    public void onLongTap() {
    
    }
    
    @Override
    public void onSwipeRight() {
    
    }
    
    @Override
    public void onSwipeLeft() {
        // The page is set before the pager is made visible, so it appears already on page 1.
        activity.pagerView.setCurrentItem(1);
        activity.pagerView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onSwipeTop() {
    
    }
    
    @Override
    public void onSwipeBottom() {
    
    }
}
