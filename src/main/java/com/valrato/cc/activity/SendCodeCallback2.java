/*
 * Handles the server's answer before an SMS code is sent for BindMbOrUnActivity. Only a state of
 * "success" goes on to ask SMSSDK for a code to the activity's country code and phone number. Any
 * other state dismisses the dialog and toasts the returned info.
 */
package com.valrato.cc.activity;

import cn.smssdk.SMSSDK;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback2 extends ApiCallback {
	final BindMbOrUnActivity activity;

	SendCodeCallback2(BindMbOrUnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(JSONObject json) {
		try {
			String state = json.getString("state");
			String info = json.getString("info");
			if (state.equals("success")) {
				SMSSDK.getVerificationCode(
						activity.countryCode, activity.phoneNo);
				// Stops the captcha text from taking taps once a code has been requested.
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
		ActivityTransitions.startActivityToLoginOrBindPhone(
				activity, message);
	}

	@Override
	public void fail(String apiMsg) {
		activity.dismissDialog();
	}
}
