/*
 * Applies the result of a follow request to a RoomChatFragment. On success it sets isFollowed,
 * changes the label and background to the followed look, and records a "click_live_follow" event.
 * On failure it toasts the message.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONObject;

class FollowCallback extends ApiCallback {
    final RoomChatFragment fragment;

    FollowCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject msg) {
        fragment.isFollowed = true;
        fragment.focusText.setText("已关注");
        fragment.focusLayout.setBackgroundResource(R.drawable.btn_yiguanzhu);

        EventTracker.getInstance(fragment.activity).addUserEvent("click_live_follow");
    }

    @Override
    public void check(String json) {

    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(fragment.activity, msg);
        // A failure whose text is exactly "已成功关注" is treated as already followed. It gets the same
        // UI state as success, but no event is recorded.
        if (msg.equals("已成功关注")) {
            fragment.isFollowed = true;
            fragment.focusText.setText("已关注");
            fragment.focusLayout.setBackgroundResource(R.drawable.btn_yiguanzhu);
        }
    }
}
