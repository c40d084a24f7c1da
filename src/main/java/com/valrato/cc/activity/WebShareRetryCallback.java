/*
 * Handles the server's reply to a share report. Success clears shareRefId, sets the static
 * needReload flag and reloads the page through JavaScript. Failure also clears shareRefId, then
 * logs the message and shows it as a toast. Auth errors go to the login or phone-binding screen.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class WebShareRetryCallback extends ApiCallback {
    final WebShareListener listener;

    WebShareRetryCallback(WebShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(JSONObject data) {
        WebActivity.shareRefId = null;
        WebActivity.needReload = true;
        listener.owner.webActivity.webView.loadUrl("javascript:window.location.reload( true )");
    }

    @Override
    public void check(String error) {
        ActivityTransitions.startActivityToLoginOrBindPhone(listener.owner.webActivity,error);
    }

    @Override
    public void fail(String msg) {
        WebActivity.shareRefId = null;
        SilentLog.e("APPLOG", msg);
        ToastUtils.show(listener.owner.webActivity, msg);
    }
}
