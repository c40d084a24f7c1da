/*
 * Saves the reply's token field into the static SelfImageUploadActivity.uploadToken, the one slot
 * that all the token callbacks write to. A check routes to login or phone binding. A failure or a
 * missing field keeps the previous value.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONException;
import org.json.JSONObject;

class TokenRefreshCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;

    TokenRefreshCallback(SelfImageUploadActivity activity)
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
