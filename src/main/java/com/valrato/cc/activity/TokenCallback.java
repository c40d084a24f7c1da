/*
 * Uses the token returned by the server to start an upload task for the given target and content.
 * fail and check do nothing, so a failed token request ends without notice.
 */
package com.valrato.cc.activity;

import com.valrato.cc.adapter.QiniuUploadTask;
import com.valrato.cc.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback extends ApiCallback {
	final AstroDetailReadindActivity activity;
	final String target;
	final String content;

	TokenCallback(AstroDetailReadindActivity activity, String target,
			String content) {
		this.activity = activity;
		this.target = target;
		this.content = content;
	}

	@Override
	public void success(JSONObject json) {
		try {
			// A missing token throws JSONException, which is only printed, so no upload starts.
			String token = json.getString("token");
			new QiniuUploadTask(target, token, content).execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String apiMsg) {

	}

	@Override
	public void check(String message) {

	}
}
