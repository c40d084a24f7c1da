/*
 * Shows one searched user in FindPeopleWithId. The userInfo object goes to showResults as its
 * second argument with null first, the reverse of TopUserCallback.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class UserSearchCallback extends ApiCallback {
    final FindPeopleWithId activity;

    UserSearchCallback(FindPeopleWithId activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.i("find", "搜索人借口:" + responseBody.toString());
        activity.dismissDialog();
        try {
            activity.showResults(null, responseBody.getJSONObject("userInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String message) {
        activity.dismissDialog();
    }

    @Override
    public void check(String message) {
        activity.dismissDialog();
    }
}
