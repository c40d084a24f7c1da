/*
 * Sends a love tap each time a touch on the attached view lifts (ACTION_UP); ACTION_DOWN is
 * ignored. Returning false leaves the event unconsumed, so the view's own onTouchEvent still
 * handles it.
 */
package com.valrato.cc.fragment;

import android.view.MotionEvent;
import android.view.View;

class RoomTouchListener implements View.OnTouchListener {
    final RoomChatFragment fragment;

    RoomTouchListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                fragment.sendLove();
                break;
        }
        return false;
    }
}
