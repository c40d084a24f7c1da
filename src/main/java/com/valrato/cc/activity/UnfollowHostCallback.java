/*
 * Handles the reply to an unfollow-host request. Success and failure both mark the host as not
 * followed and reset the notice text; failure also shows the error as a toast.
 */
package com.valrato.cc.activity;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

class UnfollowHostCallback extends ApiCallback {
    final RoomChatActivity activity;
    
    UnfollowHostCallback(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        activity.isFollowing = false;
        activity.noticeView.setText("关注主播");
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        ToastUtils.show(activity, error);
        // Unlike FollowHostCallback, which changes state on only one error message, any failure
        // here clears the follow state.
        activity.isFollowing = false;
        activity.noticeView.setText("关注主播");
    }
}
