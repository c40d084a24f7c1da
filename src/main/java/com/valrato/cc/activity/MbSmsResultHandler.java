/*
 * Receives SMSSDK outcomes as messages whose arg1 is the event and arg2 the result. It drives
 * BindMbOrUnActivity's shared state from them: phoneNo for the binding call, countdown and
 * countdownTask for the resend timer, and the captcha button.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.valrato.cc.util.ToastUtils;

/**
 * SMS results of the phone gate, on the main thread: a sent code starts the countdown, an
 * accepted code binds the number (mode -1, a first binding).
 */
class MbSmsResultHandler extends Handler {
    final BindMbOrUnActivity activity;

    MbSmsResultHandler(BindMbOrUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // The dialog stays up here; MbBindPhoneCallback dismisses it when the server
                // answers.
                activity.api().bindMobilePhone(activity.phoneNo, -1, new MbBindPhoneCallback(activity));
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                activity.dismissDialog();
                ToastUtils.show(activity, "验证码已发送");
                // Set before the task is posted, because the task reads countdown on its first
                // run.
                activity.countdown = 60;
                activity.countdownHandler.post(activity.countdownTask);
            }
        } else {
            activity.dismissDialog();
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(activity, "获取验证码失败,请重试", Toast.LENGTH_SHORT).show();
                // Only a failed send re-enables the button; a wrong code leaves it as it is.
                activity.captchaText.setClickable(true);
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
