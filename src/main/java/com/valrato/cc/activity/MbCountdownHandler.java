/*
 * Redraws BindMbOrUnActivity's captcha button from its shared countdown field whenever message 0
 * arrives. At zero or below it shows the retry text and makes the button clickable again;
 * otherwise it shows the seconds left.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新重获验证码的按钮：倒计时结束后可再次点击。
 */
class MbCountdownHandler extends Handler {
    final BindMbOrUnActivity activity;

    MbCountdownHandler(BindMbOrUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.countdown <= 0) {
                activity.captchaText.setText("重新获取");
                activity.captchaText.setClickable(true);
            } else {
                activity.captchaText.setText(activity.countdown + "秒后重新获取");
            }
        }
    }
}
