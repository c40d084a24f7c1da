/*
 * Main-thread reaction to SMS SDK events on the register screen. A verified code opens
 * UserRegisterPwdActivity with the phone number, asking for a result with request code 7070. A
 * completed send starts the 60-second countdown on smsHandler. A country list is passed back to
 * the activity. A failed send toasts an error, closes the dialog and makes the captcha button
 * clickable again.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

class RegisterSmsHandler extends Handler {

    final UserRegisterActivity activity;

    RegisterSmsHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        Log.e("HomeFrag", "event=" + event);
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Intent i = new Intent(activity,
                        UserRegisterPwdActivity.class);
                // The password screen gets the number under the "phone" key. For a completed
                // submit, nothing else from this screen is passed on.
                i.putExtra("phone", activity.phoneNumber);
                ActivityTransitions.startActivityForResultSlideInRight(
                        activity, i, 7070);
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                activity.dismissDialog();
                ToastUtils.show(activity, "验证码已发送");
                // Set before posting, so the first tick sees 60 and keeps rescheduling.
                activity.countdownSeconds = 60;
                activity.smsHandler.post(activity.countdownTask);
            } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                // For this event the SDK's data is treated as a list of maps, one per supported
                // country.
                activity.afterGetCountryList((ArrayList<HashMap<String, Object>>) data);
            }
        } else {
            ((Throwable) data).printStackTrace();
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(activity, "获取验证码失败,请重试", Toast.LENGTH_SHORT)
                        .show();
                activity.dismissDialog();
                activity.captchaButton.setClickable(true);
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
