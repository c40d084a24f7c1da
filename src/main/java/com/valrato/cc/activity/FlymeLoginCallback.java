/*
 * Handles the server's reply to the Flyme login started by FlymeAuthCallback, reaching
 * GuidActivityNew through authCallback.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FlymeLoginCallback extends ApiCallback {
    final FlymeAuthCallback authCallback;

    FlymeLoginCallback(FlymeAuthCallback callback) {
        this.authCallback = callback;
    }

    @Override
    public void success(JSONObject responseBody) {
        // the response carries account credentials, so only the event is logged
        Log.d("flyme", "login response received");
        Intent intent = new Intent();
        // Account data is stored from the response first. Then result code 202601 is set and an
        // intent with action LoginSucess is broadcast.
        authCallback.activity.api().refereshAccountData(responseBody);
        this.authCallback.activity.setResult(202601);
        intent.setAction("LoginSucess");
        this.authCallback.activity.sendBroadcast(intent);
    }

    @Override
    public void fail(String message) {
        // On failure the server message is shown as a toast.
        ToastUtils.show(this.authCallback.activity, message);
    }

    @Override
    public void check(String message) {
    }
}
