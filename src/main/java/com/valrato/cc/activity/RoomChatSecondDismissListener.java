package com.valrato.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.valrato.cc.util.AnimatorUtils;

/**
 * Same as the arrow dismiss listener, but restores the second scroll view.
 */
class RoomChatSecondDismissListener implements PopupWindow.OnDismissListener {
    final RoomChatActivity activity;

    RoomChatSecondDismissListener(RoomChatActivity roomChatActivity) {
        this.activity = roomChatActivity;
    }

    @Override
    public void onDismiss() {
        AnimatorUtils.setRotationTo0(this.activity.changeStateButton);
        this.activity.scrollView2.setVisibility(View.VISIBLE);

    }
}
