/*
 * Turns a place-search reply into the two lists that AddSearchPlaceActivity keeps, then asks the
 * activity to show them. placeResults holds the entries parsed by fastjson into SearchResult
 * objects and is used by item clicks; searchResults holds the raw JSON objects of the same list.
 * Errors become a toast, and auth checks go to the login or phone-binding screen.
 */
package com.valrato.cc.activity;

import com.alibaba.fastjson.JSON;
import com.valrato.cc.model.SearchResult;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddSearchPlaceCallback extends ApiCallback {
    final AddSearchPlaceActivity activity;

    AddSearchPlaceCallback(AddSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.d("bitmap", data.toString());
        // The listCount field of the reply, not the array's length, bounds the copy loop below.
        int listCount = data.optInt("listCount");
        JSONArray list = data.optJSONArray("list");
        try {
            // If list is missing, getString throws and placeResults keeps its previous value.
            activity.placeResults = JSON.parseArray(data.getString("list"), SearchResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listCount > 0) {
            activity.searchResults = new ArrayList<>();
            for (int i = 0; i < listCount; i++) {
                activity.searchResults.add(list.optJSONObject(i));
            }
        }
        // showResults() runs for every answer, so one with no results empties the list.
        activity.showResults();
    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void check(String error) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity,error);
    }
}
