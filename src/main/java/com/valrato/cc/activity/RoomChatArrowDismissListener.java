package com.valrato.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.valrato.cc.util.AnimatorUtils;

/**
 * 弹窗关闭时恢复箭头方向
 *
 */
class RoomChatArrowDismissListener implements PopupWindow.OnDismissListener {
    final RoomChatActivity activity;

    RoomChatArrowDismissListener(RoomChatActivity roomChatActivity) {
        this.activity = roomChatActivity;
    }

    /**
     * When the popup closes, resets the arrow rotation and shows the first scroll view again.
     */
    @Override
    public void onDismiss() {
        AnimatorUtils.setRotationTo0(this.activity.changeStateButton);
        this.activity.scrollView1.setVisibility(View.VISIBLE);

    }
}
