/*
 * Runs the first step of the DocListActivity item load. It reads the user's own item, then on both
 * success and fail requests the full list. An AllDocCallback handles that reply and reaches the
 * activity through this object.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class SelfItemCallback extends ApiCallback {
    final DocListActivity activity;

    SelfItemCallback(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.d("adddoc", " getSelfItem " + responseBody.toString());
        try {
            // getString throws a JSONException when isItem is missing; the exception is logged and
            // the list request below still runs.
            if (responseBody.getString("isItem").equals("true")) {
                activity.parseSelfItem(responseBody);
            }
        } catch (JSONException e) {
            SilentLog.d("adddoc", " getSelfItem " + e.toString());
        }
        activity.api().getAllDoc(new AllDocCallback(this));
    }

    @Override
    public void fail(String message) {
        // Failure still continues the chain so the full list is requested.
        SilentLog.d("adddoc", message);
        activity.api().getAllDoc(new AllDocCallback(this));
    }

    @Override
    public void check(String message) {
        // A check result hands its message to the login-or-bind-phone transition and does not
        // request the list.
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }
}
