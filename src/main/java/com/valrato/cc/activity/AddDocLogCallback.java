/*
 * Callback for a request from AddDocActivity whose outcome changes nothing: success only writes an
 * empty info log line, and failures and auth checks are ignored.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class AddDocLogCallback extends ApiCallback {
    final AddDocActivity activity;

    AddDocLogCallback(AddDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.i("");
    }

    @Override
    public void fail(String msg) {

    }

    @Override
    public void check(String error) {

    }
}
