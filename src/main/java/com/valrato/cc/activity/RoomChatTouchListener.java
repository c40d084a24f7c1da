package com.valrato.cc.activity;

import android.view.MotionEvent;
import android.view.View;

import com.valrato.cc.util.SilentLog;

/**
 * 网页左滑手势处理
 *
 */
class RoomChatTouchListener implements View.OnTouchListener {
    final RoomChatActivity activity;

    RoomChatTouchListener(RoomChatActivity roomChatActivity) {
        this.activity = roomChatActivity;
    }

    /**
     * Watches touches without consuming them; returning false lets the view still handle them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.touchStartX = x;
                this.activity.touchStartY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A left swipe counts when the finger lifts more than 200 px left of where it went
                // down, e.g. from 500 to 250. A start of 0 on either axis is treated as no
                // recorded down.
                this.activity.touchLastX = x;
                this.activity.touchLastY = y;
                // 向左滑动超过200像素
                if (this.activity.touchStartX != 0 && this.activity.touchStartY != 0
                        && this.activity.touchStartX > this.activity.touchLastX + 200) {
                    SilentLog.debug("chatRoom", "web slid left");
                    // 切换至右页
                    this.activity.pagerView.setCurrentItem(1);
                    this.activity.pagerView.setVisibility(View.VISIBLE);
                }

                break;
        }

        return false;
    }
}
