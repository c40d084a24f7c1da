/*
 * Passes a list-load reply and its refresh flag to DocListActivity.loadItems. Failures are only
 * logged, and check switches to the login-or-bind-phone screen.
 */
package com.valrato.cc.activity;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

class DocLoadCallback extends ApiCallback {
	final DocListActivity activity;
	/**
	 * Fixed at construction and handed to loadItems unchanged.
	 */
	final boolean refresh;

	DocLoadCallback(DocListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void success(JSONObject res) {
		SilentLog.i("php", "\u73b0\u5728\u7684\u6863\u6848" + res.toString());
		activity.loadItems(res, refresh);
	}

	@Override
	public void fail(String reason) {
		// The user sees nothing on failure, and no dialog is dismissed here.
		SilentLog.i("php", "\u53d6\u51fa\u9519\u8bef" + reason);
	}

	@Override
	public void check(String err) {
		ActivityTransitions.startActivityToLoginOrBindPhone(activity, err);
	}
}
