/*
 * Handles the start-screen ad reply for StartActivity. When act is 1, it stores the seconds and
 * the target url on the activity and loads the picture into the banner image through a
 * StartAdImageListener. Any other act sets bannerShown to false.
 */
package com.valrato.cc.activity;

import android.util.Log;

import com.valrato.cc.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StartAdCallback extends ApiCallback
{
    final StartActivity activity;

    StartAdCallback(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        int act;
        try
        {
            // A missing act throws JSONException, which is printed and leaves bannerShown
            // unchanged. The opt getters turn an absent time into 0 and an absent picture or url
            // into an empty string.
            act = json.getInt("act");
            if (act == 1)
            {
                activity.secondsLeft = json.optInt("time");
                String imageUrl = json.optString("picture");
                activity.targetUrl = json.optString("url");
                Log.i("Ink", "imageurl:" + imageUrl + "?imageView2/1/w/" + activity.screenWidth + "/h/" + activity.screenHeight);
                // The size comes from the screen: on a 1080 by 1920 screen the requested url ends
                // in ?imageView2/1/w/1080/h/1920.
                activity.bannerLoader.display(activity.bannerImage, imageUrl + "?imageView2/1/w/" + activity.screenWidth + "/h/" + activity.screenHeight, new StartAdImageListener(this));
            }
            else
            {
                // not show banner
                activity.bannerShown = false;
            }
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
