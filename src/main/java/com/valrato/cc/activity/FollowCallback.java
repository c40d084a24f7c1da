/*
 * Handles the reply to a follow request from the user-info screen by switching the button, the add
 * icon and the following flag to the followed state.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONObject;

class FollowCallback extends ApiCallback {

    final UserInfoActivity activity;

    FollowCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        // A state passed in here goes to the shared helper, which may open the login or
        // phone-binding screen.
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {
        activity.following = true;
        activity.focusButton.setText(activity.getString(R.string.cancel_focous));
        SilentLog.d("InfoActivity", "关注成功" + result);

        activity.addImage.setVisibility(View.GONE);
    }

    /**
     * Failure still shows the server text as a toast. When that text is the already-followed
     * message, the UI is set exactly as on success, so the button stays in step with the server.
     */
    public void fail(String e) {
        SilentLog.d("InfoActivity", "关注失败" + e);
        ToastUtils.show(activity, e);

        if (e.equals("已成功关注")) {
            activity.following = true;
            activity.focusButton.setText(activity
                    .getString(R.string.cancel_focous));
            activity.addImage.setVisibility(View.GONE);
        }
    }

}
