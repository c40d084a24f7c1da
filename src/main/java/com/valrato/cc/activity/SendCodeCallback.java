/*
 * Handles the server's reply to the number check for BindMobilePhoneActivity. On "state" "success"
 * it asks SMSSDK for a code to the activity's countryCode and inputPhone and disables the captcha
 * button. Any other state dismisses the dialog and shows "info". A failure shows its reason, and a
 * check error goes through ActivityTransitions.
 */
package com.valrato.cc.activity;

import cn.smssdk.SMSSDK;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server check of the number to bind, then the SMS code to it.
 */
class SendCodeCallback extends ApiCallback {
    final BindMobilePhoneActivity activity;

    SendCodeCallback(BindMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject json) {
        try {
            // Both keys are read before the branch, so a reply lacking "info" goes to the catch
            // even on success. In that case no code is sent and the dialog stays showing.
            String state = json.getString("state");
            String info = json.getString("info");
            if (state.equals("success")) {
                // The dialog stays up until the SMS result reaches VerifyCodeHandler.
                SMSSDK.getVerificationCode(activity.countryCode, activity.inputPhone);
                activity.captchaText.setClickable(false);
            } else {
                activity.dismissDialog();
                ToastUtils.show(activity, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(String message) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }

    @Override
    public void fail(String apiMsg) {
        activity.dismissDialog();
        ToastUtils.show(activity, apiMsg);
    }
}
