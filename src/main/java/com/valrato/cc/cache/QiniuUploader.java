/*
 * Entry point for Qiniu image uploads: uploadImage first asks the app's API for an upload token
 * for a bucket, and the callback it passes then starts the file transfer. Helpers build a per-user
 * object key, the public URL for a key, and an UploadManager aimed at the configured upload host.
 */
package com.valrato.cc.cache;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.astro.Md5Util;

public class QiniuUploader {
    public static final String BUCKET_NAME = "cece-live";
    private static QiniuUploader instance = null;

    private QiniuUploader() {

    }

    public static QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    public String getQiniuKey(String userId) {
        // The key is userId plus the MD5 of a random 0-99 integer followed by the current
        // milliseconds; for example, 42 and 5000 hash the string 425000.
        String s = "" + (int) (Math.random() * 100) + System.currentTimeMillis();
        String md5 = Md5Util.md5(s);
        return userId + md5;
    }

    public String getUploadImageUrl(String key) {
        if (ApiConfig.uploadHost != null) {
            return ApiConfig.uploadHost + "/" + key;
        }
        return "http://uploads.cdn.example/" + key;
    }

    /**
     * An UploadManager that sends to ApiConfig.uploadHost when it is set, else to Qiniu's own zone.
     */
    public UploadManager getUploadManager() {
        if (ApiConfig.uploadHost == null) {
            return new UploadManager();
        }
        String upHost = ApiConfig.uploadHost.replaceFirst("^https?://", "");
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{upHost})).build());
    }

    /**
     * This overload reports the outcome through complete, while the one below uses UploadCallback
     * and reports nothing back.
     */
    public void uploadImage(String bucket, String filePath, String key, UpCompletionHandler complete) {
        ApiClient.getInstance().getToken(bucket, new HandlerUploadCallback(this, filePath, key, complete));
    }

    public void uploadImage(String bucket, String filePath, String key) {
        ApiClient.getInstance().getToken(bucket, new UploadCallback(this, filePath, key));
    }
}
