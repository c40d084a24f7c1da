/*
 * Handles the final password-reset request. On success it toasts the server's info text and closes
 * the screen. On failure it toasts the error and leaves the screen open.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdResetCallback extends ApiCallback {

    final UserForgetPwdActivity activity;

    ForgetPwdResetCallback(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {
        try {
            // If the reply has no info field, the JSONException skips both the toast and finish(),
            // so the screen stays open.
            String message = result.getString("info");
            ToastUtils.show(activity, message);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void fail(String e) {
        ToastUtils.show(activity, e);
    }

}
