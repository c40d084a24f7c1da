/*
 * Handles the server check that runs before an SMS code is requested in the forgot-password flow.
 * Only a reply whose state field is "success" asks the SMS SDK to send a code, which hands control
 * to ForgetPwdSmsHandler.
 */
package com.valrato.cc.activity;

import android.view.View;

import cn.smssdk.SMSSDK;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdSendCodeCallback extends ApiCallback {

    final UserForgetPwdActivity activity;

    ForgetPwdSendCodeCallback(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        if ("0".equals(state)) {

        } else if ("1".equals(state)) {

        }
    }

    public void success(JSONObject result) {
        try {
            String state = result.getString("state");
            String message = result.getString("info");
            // The progress dialog stays open on this path. ForgetPwdSmsHandler dismisses it when
            // the SDK reports that sending succeeded or failed.
            if (state.equals("success")) {
                SMSSDK.getVerificationCode(activity.countryCode, activity.account);
                // The button stays unclickable until the countdown runs out or ForgetPwdSmsHandler
                // sees a send failure.
                activity.sendCodeButton.setClickable(false);
                activity.accountLayout.setVisibility(View.INVISIBLE);
                activity.messageLayout.setVisibility(View.VISIBLE);
                activity.nextButton.setText("下一步");
                activity.step++;
            } else {
                activity.dismissDialog();
                ToastUtils.show(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void fail(String e) {
        activity.dismissDialog();
    }

}
