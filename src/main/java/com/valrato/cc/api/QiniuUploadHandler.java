package com.valrato.cc.api;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.valrato.cc.cache.QiniuUploader;

import org.json.JSONObject;

/**
 * Finishes an image upload. It always schedules the dialog dismissal on the UI thread first. Only
 * when the response info reports success does it turn the key into a public URL and hand it, with
 * the request's callbackId, to the web activity.
 */
class QiniuUploadHandler implements UpCompletionHandler {
	final ImageUploadCallback callback;

	QiniuUploadHandler(ImageUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void complete(String k , ResponseInfo info , JSONObject err) {						
		callback.owner.activity.runOnUiThread(new DismissDialogOnSuccess(this));		

		// A null or failed result ends here, and the activity receives no URL for this callbackId.
		if (info == null || !info.isOK()) {
			return;
		}
		String url = QiniuUploader.getInstance().getUploadImageUrl(k);
		callback.owner.activity.uploadImageInfo(url, callback.callbackId);
	}
}
