/*
 * Receives the image the web activity's chooser returns for a JavaScript uploadImage call and
 * starts a Qiniu upload of it under a freshly generated key. QiniuUploadHandler later reports the
 * hosted URL back together with callbackId.
 */
package com.valrato.cc.api;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.valrato.cc.cache.QiniuUploader;

class ImageUploadCallback implements ValueCallback<Uri> {
	final WebJsInterface owner;
	final String         callbackId;

	/**
	 * @param owner
	 * @param callbackId
	 */
	ImageUploadCallback(WebJsInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;

	}

	@Override
	public void onReceiveValue(Uri value) {
		String key = QiniuUploader.getInstance().getQiniuKey("verified");
		// The dialog is shown on both paths, so each path must dismiss it later: the cancel branch
		// here, or QiniuUploadHandler when the upload completes.
		owner.activity.showDialog();
		if (value != null && owner.activity != null) {
			QiniuUploader.getInstance().uploadImage("YOUR_QINIU_BUCKET", value.getPath(), key, new QiniuUploadHandler(this));
		} else {
			owner.activity.runOnUiThread(new DismissDialogOnCancel(this));
		}
	}
}
