/*
 * Handles the reply to a password change. Each callback first dismisses the activity's dialog.
 * Success then toasts a fixed message and closes the activity only when the integer state is 1,
 * fail toasts the reason, and check switches to the login-or-bind-phone screen.
 */
package com.valrato.cc.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

class ChangePasswordCallback extends ApiCallback {
	final ChangePasswordActivity activity;

	ChangePasswordCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void success(JSONObject res) {
		activity.dismissDialog();
		try {
			int result = res.getInt("state");
			// Any other state, or a missing or non-integer one, leaves the activity open without a
			// message.
			if (result == 1) {
				ToastUtils.show(activity, "\u4fee\u6539\u6210\u529f");
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String reason) {
		activity.dismissDialog();
		ToastUtils.show(activity, reason);
	}

	@Override
	public void check(String err) {
		activity.dismissDialog();
		ActivityTransitions.startActivityToLoginOrBindPhone(activity, err);
	}
}
