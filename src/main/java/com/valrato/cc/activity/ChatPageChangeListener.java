/*
 * Hides the chat input area whenever the pager changes page. If the bottom panel was visible, its
 * sub-panels are hidden and the chat fragment's keyboard is closed. The pager itself is then
 * hidden and the close button shown.
 */
package com.valrato.cc.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final RoomChatActivity activity;
    
    ChatPageChangeListener(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int position) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // The keyboard and panels are reset only when bottomLayout was visible, so a page change
        // with the panel already hidden skips that work.
        if (activity.bottomLayout.getVisibility() == View.VISIBLE) {
            activity.bottomLayout.setVisibility(View.INVISIBLE);
            activity.chatBottomLayout.setVisibility(View.GONE);
            activity.buttonContainer.setVisibility(View.GONE);
            activity.faceContainer.setVisibility(View.GONE);
            RoomChatActivity.chatFragment.showKeyBoard(0);
        }
        activity.pagerView.setVisibility(View.GONE);
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
