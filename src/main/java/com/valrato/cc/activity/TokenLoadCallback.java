/*
 * Fills SelfImageUploadActivity's static uploadToken from the reply's token field, overwriting
 * whatever any other token callback stored. A check routes to login or phone binding. A failure,
 * or a missing field (whose JSONException is printed), keeps the previous token.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONException;
import org.json.JSONObject;

class TokenLoadCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;

    TokenLoadCallback(SelfImageUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }

    @Override public void success(JSONObject json)
    {
        try
        {
            SelfImageUploadActivity.uploadToken = json.getString("token");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override public void fail(String message)
    {

    }
}
