/*
 * Receives the reply to the app-account request made when the application starts, passes a
 * successful JSON reply to the shared ApiClient to refresh account data, and only logs failures.
 */
package com.valrato.cc.base;

import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiClient;

import org.json.JSONObject;

/**
 * 账户回调
 */
class AccountCallback extends ApiCallback {
    final BaseApplication application;

    AccountCallback(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void success(JSONObject json) {
        ApiClient.getInstance().refereshAccountData(json);
    }

    @Override
    public void fail(String err) {
        Log.d("account", err);
    }

    @Override
    public void check(String err) {

    }
}
