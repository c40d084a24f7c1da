/*
 * Upload token step that reports nothing back: on a token reply it starts a QiniuUploadTask for
 * the stored file and key with no completion handler. A failed token request is ignored, so the
 * caller gets no report either way.
 */
package com.valrato.cc.cache;

import com.valrato.cc.adapter.QiniuUploadTask;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传文件的token回调，通过token上传到七牛
 */
class UploadCallback extends ApiCallback {
        final String key;
        final String filePath;
        final QiniuUploader mUploader;

        UploadCallback(QiniuUploader uploader,String filePath,String key){
        this.mUploader=uploader;
            this.filePath=filePath;
            this.key=key;
        }

        @Override
        public void success(JSONObject json) {
            try {
                // A reply without token throws here; the trace is printed and no upload starts.
                String token = json.getString("token");
                SilentLog.d("qinui","upload token received");
                new QiniuUploadTask(filePath,token,key).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void check(String errorCode) {

        }

        @Override
        public void fail(String errorMsg) {

        }
    }
