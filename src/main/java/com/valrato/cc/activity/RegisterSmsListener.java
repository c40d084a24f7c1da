/*
 * Fills the register screen's captcha input with text from an incoming SMS. Null or empty content
 * is ignored, so a code already in the field is kept.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.listener.SmsReceiveListener;

class RegisterSmsListener implements SmsReceiveListener {

    final UserRegisterActivity activity;

    RegisterSmsListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void onReceiveSms(String content) {
        if(!TextUtils.isEmpty(content)){
            activity.captchaInput.setText(content);
        }
    }

}
