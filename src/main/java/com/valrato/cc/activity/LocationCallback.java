package com.valrato.cc.activity;

import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves the current location and copies it into the selected location.
 */
class LocationCallback extends ApiCallback {

    final LocationRequester owner;

    LocationCallback(LocationRequester owner) {
        this.owner = owner;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(owner.activity, state);
    }

    public void success(JSONObject result) {
        JSONObject oj;
        try {
            oj = result.optJSONObject("content");
            // Without "content", the current values stay as they were, and the previous, possibly
            // null, location is still copied into the selected fields.
            if (oj != null) {
                // A missing point, x, y or address throws before any current field is written.
                JSONObject json = oj.getJSONObject("point");
                String longitude = json.getString("x");
                String latitude = json.getString("y");

                owner.activity.currentAddress = oj.getString("address");
                owner.activity.currentLongitude = longitude;
                owner.activity.currentLatitude = latitude;
            }

            Log.d("bitmap", "位置1 ：" + owner.activity.currentLongitude + "  " + owner.activity.currentLatitude + "  " + owner.activity.currentAddress);
            owner.activity.selectedLongitude = owner.activity.currentLongitude;
            owner.activity.selectedLatitude = owner.activity.currentLatitude;
            owner.activity.selectedAddress = owner.activity.currentAddress;
            // The label is updated only when no location was preset by the caller.
            if (owner.activity.presetLocation == null) {
                owner.activity.locationText .setText(owner.activity.selectedAddress);
                owner.activity.locationText .setTextColor(owner.activity.getResources().getColor(R.color.blue1_new_cece));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Falls back to a default position when the response cannot be read
            if (owner.activity.presetAddress == null) {
                owner.activity.selectedLongitude = "116.40387397";
                owner.activity.selectedLatitude = "39.91488908";
                owner.activity.selectedAddress = "北京市";
                owner.activity.locationText .setText("北京市");
                owner.activity.locationText .setTextColor(owner.activity.getResources().getColor(R.color.blue1_new_cece));
            }
        }
    }

    /**
     * Failures are ignored, so the location stays unset.
     */
    public void fail(String e) {
    }

}
