/*
 * Handles the reply to an API request made from AddDocActivity. A success reads the reply's
 * remoteIP field and passes it to the activity's api().baiduLocation call, with a LocationCallback
 * tied to this callback. A check sends the user to login or phone binding, and a failure changes
 * nothing.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONException;
import org.json.JSONObject;

class AddDocCallback extends ApiCallback
{
    final AddDocActivity activity;

    AddDocCallback(AddDocActivity activity)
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
            // A reply without remoteIP throws JSONException, which is printed, and no location
            // request is made.
            activity.api().baiduLocation(json.getString("remoteIP"), new LocationCallback(this));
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
