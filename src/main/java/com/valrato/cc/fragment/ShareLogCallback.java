/*
 * Receives the server's reply to the share-log request and only writes it to the log. Success and
 * failure change no state, and check results are ignored.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class ShareLogCallback extends ApiCallback {
    final ShareListener shareListener;

    ShareLogCallback(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void success(JSONObject json) {
        SilentLog.info("Ink", "success:" + json.toString());
    }

    @Override
    public void check(String jsonLoginInfo) {
    }

    @Override
    public void fail(String json) {
        SilentLog.info("Ink", "faile:" + json);
    }
}
