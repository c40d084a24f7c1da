/*
 * Puts a received SMS code into the captcha input of BindMbOrUnActivity; a null or empty code
 * leaves the field unchanged.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.listener.SmsReceiveListener;

class SmsCodeListener implements SmsReceiveListener {

	final BindMbOrUnActivity activity;

	SmsCodeListener(BindMbOrUnActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onReceiveSms(String code) {
		if (!TextUtils.isEmpty(code)) {
			activity.captchaInput.setText(code);

		}
	}
}
