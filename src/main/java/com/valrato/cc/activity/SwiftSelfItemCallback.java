/*
 * Runs the first step of the DocSwiftListActivity item load. It applies the user's own item
 * through updateSelfItem, then on both success and fail requests the full list. A
 * SwiftAllDocCallback handles that reply and reaches the activity through this object.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class SwiftSelfItemCallback extends ApiCallback {
    final DocSwiftListActivity activity;

    SwiftSelfItemCallback(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.d("adddoc", " getSelfItem " + responseBody.toString());
        try {
            // Only the exact string true updates the self item. A missing isItem throws a
            // JSONException, which is logged, and the list request still follows.
            if (responseBody.getString("isItem").equals("true")) {
                activity.updateSelfItem(responseBody);
            }
        } catch (JSONException e) {
            SilentLog.d("adddoc", " getSelfItem " + e.toString());
        }
        activity.api().getAllDoc(new SwiftAllDocCallback(this));
    }

    @Override
    public void fail(String message) {
        // Failure still continues the chain so the full list is requested.
        SilentLog.d("adddoc", message);
        activity.api().getAllDoc(new SwiftAllDocCallback(this));
    }

    @Override
    public void check(String message) {
        // A check result hands its message to the login-or-bind-phone transition and does not
        // request the list.
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }
}
