/*
 * Finishes an avatar upload for AccountManagerActivity. On success it toasts, stores iconName
 * under the iconId config key, and redisplays ivUserIcon from the upload URL for that name. Fail
 * toasts the reason, and check switches to the login-or-bind-phone screen. No path touches the
 * dialog.
 */
package com.valrato.cc.activity;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.cache.QiniuUploader;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

class UploadIconCallback extends ApiCallback {
	final AccountManagerActivity activity;
	final String iconName;

	UploadIconCallback(AccountManagerActivity activity, String iconName) {
		this.activity = activity;
		this.iconName = iconName;
	}
	@Override
	public void success(JSONObject res) {
		ToastUtils.show(activity, "\u4e0a\u4f20\u6210\u529f");
		AppConfig.setvar("iconId", iconName);
		SilentLog.d("userid", iconName);
		// The URL comes from QiniuUploader and uses the name just stored plus ".png"; for example,
		// iconName "abc" loads "abc.png".
		activity.imageLoader.DisplayImage(QiniuUploader.getInstance().getUploadImageUrl(iconName + ".png"),
				activity.ivUserIcon, false, activity);
	}

	@Override
	public void check(String err) {
		ActivityTransitions.startActivityToLoginOrBindPhone(activity, err);
	}

	@Override
	public void fail(String reason) {
		ToastUtils.show(activity, reason);
	}
}
