/*
 * Handles a location lookup on behalf of an AddDocCallback, writing the result into that
 * callback's activity. It reads address and point x/y from the content object into currentCity,
 * longitude and latitude, then copies them into cityX, cityY and cityName. When the activity has
 * no item, it also shows the city in nowPlaceView.
 */
package com.valrato.cc.activity;

import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

class LocationCallback extends ApiCallback {

    final AddDocCallback owner;

    LocationCallback(AddDocCallback owner) {
        this.owner = owner;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(owner.activity, state);
    }

    public void success(JSONObject result) {
        JSONObject oj;
        try {
            // When content is missing, the three location fields keep whatever they held before,
            // and those older values are still copied into the city fields below.
            oj = result.optJSONObject("content");
            if (oj != null) {
                JSONObject json = oj.getJSONObject("point");
                String longitude = json.getString("x");
                // The coordinates are read into locals and assigned only after address is read. A
                // reply missing any of the four keys therefore leaves all three fields unchanged.
                String latitude = json.getString("y");

                owner.activity.currentCity = oj.getString("address");
                owner.activity.longitude = longitude;
                owner.activity.latitude = latitude;
            }

            Log.d("bitmap", "位置1 ：" + owner.activity.longitude + "  " + owner.activity.latitude + "  " + owner.activity.currentCity);
            owner.activity.cityX = owner.activity.longitude;
            owner.activity.cityY = owner.activity.latitude;
            owner.activity.cityName = owner.activity.currentCity;
            // An activity with a non-null item keeps its current place label. Only the city fields
            // are refreshed.
            if (owner.activity.item == null) {
                owner.activity.nowPlaceView .setText(owner.activity.cityName);
                owner.activity.nowPlaceView .setTextColor(owner.activity.getResources().getColor(R.color.blue1_new_cece));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Falls back to a default position when the response cannot be read
            if (owner.activity.item == null) {
                owner.activity.cityX = "116.40387397";
                owner.activity.cityY = "39.91488908";
                owner.activity.cityName = "北京市";
                owner.activity.nowPlaceView .setText("北京市");
                owner.activity.nowPlaceView .setTextColor(owner.activity.getResources().getColor(R.color.blue1_new_cece));
            }
        }
    }

    public void fail(String e) {
    }

}
