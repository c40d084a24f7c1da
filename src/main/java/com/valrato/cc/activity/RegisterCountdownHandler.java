/*
 * Main-thread side of the register screen's captcha countdown: message 0 redraws captchaButton
 * from countdownSeconds and makes it clickable again once the count is zero or below.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {

    final UserRegisterActivity activity;

    RegisterCountdownHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                // The counting task decrements before this message is handled, so a start value of
                // 60 first shows 59 and reaches 0 after about 59 ticks.
                if (activity.countdownSeconds <= 0) {
                    activity.captchaButton.setText("重新获取");
                    activity.captchaButton.setClickable(true);
                } else {
                    activity.captchaButton.setText(activity.countdownSeconds
                            + "秒后重新获取");
                }
                break;
        }
    }
}
