/*
 * Writes a received code into the activity's captcha field. A null or empty code leaves the field
 * as it was.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.listener.SmsReceiveListener;

/**
 * Fills the code field of the phone binding screen with the code read from the SMS inbox.
 */
class BindSmsReceiver implements SmsReceiveListener {
    final BindMobilePhoneActivity activity;

    BindSmsReceiver(BindMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveSms(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Touches a view directly, so this must run on the main thread.
            activity.captchaInput.setText(code);
        }
    }
}
