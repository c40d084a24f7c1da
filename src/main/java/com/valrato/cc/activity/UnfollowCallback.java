/*
 * Handles the reply to an unfollow request from the user-info screen by putting the button, the
 * add icon and the following flag back to the not-followed state.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONObject;

class UnfollowCallback extends ApiCallback {

    final UserInfoActivity activity;

    UnfollowCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {

        activity.following = false;
        activity.focusButton.setText(activity
                .getString(R.string.friend_info_attention_jia));
        SilentLog.d("InfoActivity", "取消关注成功" + result);

        activity.addImage.setVisibility(View.VISIBLE);
    }

    /**
     * Failure toasts the error but still applies the not-followed state. After any unfollow
     * attempt, the screen shows the user as not followed whatever the server replied.
     */
    public void fail(String e) {
        ToastUtils.show(activity, e);

        activity.following = false;
        activity.focusButton.setText(activity
                .getString(R.string.friend_info_attention_jia));
        activity.addImage.setVisibility(View.VISIBLE);
    }

}
