/*
 * On a successful share report it clears the static shareRefId and reloads the web view. Failures
 * and auth checks are ignored.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class WebShareCallback2 extends ApiCallback {
    final WebActivity activity;

    WebShareCallback2(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.d("chatRoom", "web share: " + data.toString());
        WebActivity.shareRefId = null;
        activity.webView.reload();
    }

    @Override
    public void fail(String msg) {

    }

    @Override
    public void check(String error) {

    }
}
