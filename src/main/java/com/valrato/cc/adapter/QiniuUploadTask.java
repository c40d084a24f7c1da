/*
 * Uploads a local file to Qiniu storage under the given key and token on a background thread, by
 * passing the call to CommonUtils.upLoadQiniu with an optional completion handler. The task's own
 * result is always null, so results come back only through that handler.
 */
package com.valrato.cc.adapter;

import android.os.AsyncTask;

import com.qiniu.android.storage.UpCompletionHandler;
import com.valrato.cc.util.CommonUtils;
import com.valrato.cc.util.SilentLog;

public class QiniuUploadTask extends AsyncTask<Void, Integer, Void> {

	private final String filePath;
	private final String fileKey;
	private final String token;
	/**
	 * Left null by the three-argument constructor, and in that case null is passed on to the
	 * upload call.
	 */
	private UpCompletionHandler completionHandler;

	public QiniuUploadTask(String filePath, String fileKey, String token) {
		this.filePath = filePath;
		this.fileKey = fileKey;
		this.token = token;
	}
	
	public QiniuUploadTask(String filePath, String fileKey, String token, UpCompletionHandler completionHandler){
		this.filePath = filePath;
		this.fileKey = fileKey;
		this.token = token;
		this.completionHandler = completionHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
    
	@Override
	protected Void doInBackground(Void... params) {
		// 将图片上传到七牛
		CommonUtils.upLoadQiniu(filePath, fileKey, token, completionHandler);
		SilentLog.debug("Async", "UploadImageAsync start");
		return null;
	}

}
