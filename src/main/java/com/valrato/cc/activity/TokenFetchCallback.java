/*
 * Stores the upload token for SelfImageUploadActivity. A success copies the reply's token field
 * into the static uploadToken, which every instance and the other token callbacks share. A check
 * routes to login or phone binding, and a failure or a missing token leaves the old value.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONException;
import org.json.JSONObject;

class TokenFetchCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;

    TokenFetchCallback(SelfImageUploadActivity activity)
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
