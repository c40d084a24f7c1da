/*
 * Applies an unfollow request to a RoomChatFragment. Success clears isFollowed, restores the "加关注"
 * label and background, and records a "click_live_unfollow" event. Failure toasts the message and
 * sets the same unfollowed state without the event, so either outcome ends with the button showing
 * not-followed.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONObject;

class UnfollowCallback extends ApiCallback {
    final RoomChatFragment fragment;

    UnfollowCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject msg) {
        fragment.isFollowed = false;
        fragment.focusText.setText("加关注");
        fragment.focusLayout.setBackgroundResource(R.drawable.btn_jiaguanzhu);

        EventTracker.getInstance(fragment.activity).addUserEvent("click_live_unfollow");
    }

    @Override
    public void check(String json) {

    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(fragment.activity, msg);
        //恢复为未关注状态
        fragment.isFollowed = false;
        fragment.focusLayout.setBackgroundResource(R.drawable.btn_jiaguanzhu);
        fragment.focusText.setText("加关注");
    }
}
