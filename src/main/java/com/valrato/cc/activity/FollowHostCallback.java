/*
 * Handles the reply to a follow-host request. Success marks the host as followed and updates the
 * notice text. On failure the error is shown as a toast, and a specific "already followed" server
 * message is also treated as success.
 */
package com.valrato.cc.activity;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

class FollowHostCallback extends ApiCallback {
    final RoomChatActivity activity;
    
    FollowHostCallback(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        activity.isFollowing = true;
        activity.noticeView.setText("已关注主播");
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        ToastUtils.show(activity, error);
        // Only this exact error text switches the state to followed. Any other error leaves
        // isFollowing and the notice text unchanged.
        if (error.equals("已成功关注")) {
            activity.isFollowing = true;
            activity.noticeView.setText("已关注主播");
        }
    }
}
