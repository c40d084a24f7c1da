/*
 * Main-thread side of the forgot-password resend countdown: message 0 redraws the send-code button
 * from the activity's countdown field, and the button becomes clickable again once the count
 * reaches zero or below.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;

class ForgetPwdCountdownHandler extends Handler {

    final UserForgetPwdActivity activity;

    ForgetPwdCountdownHandler(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // By the time this runs, the countdown task has already decremented the field, so
                // a start value of 60 first shows 59.
                if (activity.countdown <= 0) {
                    activity.sendCodeButton.setText("重新获取");
                    activity.sendCodeButton.setClickable(true);
                } else {
                    activity.sendCodeButton.setText(activity.countdown + "秒后重新获取");
                }
                break;
        }
    }
}
