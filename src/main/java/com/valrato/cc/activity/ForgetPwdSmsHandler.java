/*
 * Main-thread reaction to SMS SDK events in the forgot-password flow. It reads event, result and
 * data back out of the Message that ForgetPwdSmsEventHandler built. A completed code check moves
 * to the new-password form. A completed send starts the 60-second resend countdown by posting
 * countdownRunnable. Every failure closes the progress dialog, and a failed send makes the button
 * clickable again.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.valrato.cc.util.ToastUtils;

class ForgetPwdSmsHandler extends Handler {

    final UserForgetPwdActivity activity;

    ForgetPwdSmsHandler(UserForgetPwdActivity activity) {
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
                activity.messageLayout.setVisibility(View.GONE);
                activity.newPwdLayout.setVisibility(View.VISIBLE);
                activity.nextButton.setText("完成");
                // The step counter moves on here so that the next press of the next button submits
                // the new password.
                activity.step++;
                activity.dismissDialog();
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                activity.dismissDialog();
                ToastUtils.show(activity, "验证码已发送");
                activity.countdown = 60;
                // The countdown field must be set before the first tick runs. Otherwise the
                // runnable could see a value below zero and stop at once.
                activity.countdownHandler.post(activity.countdownRunnable);
            }
        } else {
            ((Throwable) data).printStackTrace();
            activity.dismissDialog();
            // On failure, data holds the SDK's error, and it is cast to Throwable above.
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(activity, "获取验证码失败请重试", Toast.LENGTH_SHORT)
                        .show();
                activity.sendCodeButton.setClickable(true);
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
