/*
 * Routes the user after a profile-document lookup. When isItem is "true", it parses the user's own
 * Item3, saves it to the local database and opens the document list. Otherwise it opens
 * AddDocActivity in self mode and waits for its result. A check result goes to login or phone
 * binding, and failures are only logged.
 */
package com.valrato.cc.fragment;

import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.activity.AddDocActivity;
import com.valrato.cc.activity.DocSwiftListActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalDocCallback extends ApiCallback {
    final PersonalHomepageFragment fragment;

    PersonalDocCallback(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject result) {
        try {
            // Only the exact text "true" counts. A missing isItem key throws JSONException, and no
            // screen opens.
            if (result.getString("isItem").equals("true")) {
                fragment.selfItem = Item3
                        .getSelfItemFronJson(result);

                // Saved before the list screen opens, so a DbException here skips the navigation.
                fragment.selfItemDb.saveOrUpdate(fragment.selfItem);
                Intent intent = new Intent(
                        fragment.activity,
                        DocSwiftListActivity.class);
                intent.putExtra("from",
                        "PersonalHomeFragment");

                ActivityTransitions
                        .startActivitySlideInRight(
                                fragment.activity,
                                intent);
            } else {
                Intent intent = new Intent(fragment.activity,
                        AddDocActivity.class);
                // 1101 is the request code delivered with the add-document screen's result.
                intent.putExtra("selfMode", true);
                ActivityTransitions
                        .startActivityForResultSlideInRight(
                                fragment.activity,
                                intent, 1101);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(String comment) {
        ActivityTransitions.startActivityToLoginOrBindPhone(
                fragment.activity, comment);
    }

    @Override
    public void fail(String comment) {
        SilentLog.debug("HomeFrag", comment);
    }

}
