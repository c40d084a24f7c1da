/*
 * Handles the server reply to BindEmailActivity's email binding request. A success toasts the
 * returned message and closes the screen; a failure toasts the error and leaves the screen open.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱
 */
class BindEmailCallback extends ApiCallback {

	final BindEmailActivity activity;

	BindEmailCallback(BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(JSONObject json) {
		try {
			ToastUtils.show(activity, json.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The activity is finished even when "message" is missing and no toast was shown.
		activity.finish();

		activity.dismissDialog();
	}

	@Override
	public void fail(String apiMsg) {
		ToastUtils.show(activity, apiMsg);
		activity.dismissDialog();
	}

	@Override
	public void check(String message) {

	}

}
