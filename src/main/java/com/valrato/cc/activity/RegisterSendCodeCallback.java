/*
 * Handles the server check that runs before a registration SMS code is requested. When the reply's
 * state field is "success", it asks the SMS SDK to send a code to countryCode and phoneNumber and
 * disables the captcha button. Any other state closes the dialog and toasts the info text.
 */
package com.valrato.cc.activity;

import android.util.Log;

import cn.smssdk.SMSSDK;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSendCodeCallback extends ApiCallback {

    final UserRegisterActivity activity;

    RegisterSendCodeCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {
        try {
            String state = result.getString("state");
            String message = result.getString("info");
            // The progress dialog stays open on this path until RegisterSmsHandler handles the
            // SDK's send result.
            if (state.equals("success")) {
                Log.d("city", activity.countryCode + " " + activity.phoneNumber);
                SMSSDK.getVerificationCode(activity.countryCode, activity.phoneNumber);
                activity.captchaButton.setClickable(false);
            } else {
                activity.dismissDialog();
                ToastUtils.show(activity, message);
            }
        } catch (JSONException e) {
            // A reply missing state or info lands here without closing the dialog or showing a
            // toast.
            e.printStackTrace();
        }

    }

    /**
     * The dialog is dismissed on failure.
     */
    public void fail(String e) {
        activity.dismissDialog();
        ToastUtils.show(activity, e);
    }

}
