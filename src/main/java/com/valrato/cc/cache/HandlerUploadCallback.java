/*
 * Second step of an upload that reports back. Once the server returns an upload token for the
 * bucket, the stored file path and key are handed with that token to a QiniuUploadTask, which
 * delivers the outcome to the caller's UpCompletionHandler. A failed token request is reported to
 * the same handler.
 */
package com.valrato.cc.cache;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.valrato.cc.adapter.QiniuUploadTask;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传文件的token回调，通过token上传到七牛
 */
class HandlerUploadCallback extends ApiCallback {
    final String key;
    final String filePath;
    final QiniuUploader uploader;
    final UpCompletionHandler completionHandler;

    HandlerUploadCallback(QiniuUploader uploader, String filePath, String key, UpCompletionHandler handler) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.key = key;
        this.completionHandler = handler;
    }

    @Override
    public void success(JSONObject json) {


        try {
            // getString throws when token is absent; the catch then prints the trace and no upload
            // task starts.
            String token = json.getString("token");
            SilentLog.d("qinui", "upload token received");
            new QiniuUploadTask(filePath, token, key, completionHandler).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void check(String errorCode) {

    }

    /**
     * A failed token request is reported to the completion handler as an invalid token.
     */
    @Override
    public void fail(String errorMsg) {
        completionHandler.complete(key, ResponseInfo.invalidToken(errorMsg), null);
    }
}
