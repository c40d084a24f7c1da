/*
 * Receives the reply to the request that reports a payment result with its order number, and only
 * logs the reply or failure message under the ping tag; check does nothing.
 */
package com.valrato.cc.cache;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

/**删除购买记录的回调
 */
class DeleteBuyRecordCallback extends ApiCallback {
    final PayManager payManager;

    DeleteBuyRecordCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("ping", obj.toString());
    }

    @Override
    public void fail(String message) {
        SilentLog.d("ping", message);
    }

    @Override
    public void check(String message) {
    }
}
