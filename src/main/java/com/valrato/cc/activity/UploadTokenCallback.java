/*
 * Writes the reply's token field into the static SelfImageUploadActivity.uploadToken, which the
 * other token callbacks also set. A check routes to login or phone binding, and a failure or
 * missing field keeps the old token.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;

    UploadTokenCallback(SelfImageUploadActivity activity)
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
