/*
 * Shows the top users in FindPeopleWithId. On success the dialog is dismissed, and topUser.list
 * goes to showResults as its first argument with null as the second.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class TopUserCallback extends ApiCallback {
    final FindPeopleWithId activity;

    TopUserCallback(FindPeopleWithId activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.i("find", "getTopUser-->" + responseBody.toString());
        activity.dismissDialog();
        try {
            activity.showResults(responseBody.getJSONObject("topUser").getJSONArray("list"), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String message) {
        // fail and check both only dismiss the dialog.
        activity.dismissDialog();
    }

    @Override
    public void check(String message) {
        activity.dismissDialog();
    }
}
