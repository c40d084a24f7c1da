/*
 * Completes an item deletion request for DocListActivity. On success the row with this itemId is
 * removed from otherItemDb. Success and fail both dismiss the progress dialog, while check sends
 * the user to login or phone binding.
 */
package com.valrato.cc.activity;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.Item3;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONObject;

class ItemDeleteCallback extends ApiCallback {
    final DocListActivity activity;
    final String itemId;

    ItemDeleteCallback(DocListActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void success(JSONObject responseBody) {
            try {
                // A DbException is only printed, so the dialog still closes below.
                activity.otherItemDb.delete(Item3.class, WhereBuilder.b("itemId", "==", this.itemId));
            } catch (DbException e) {
                e.printStackTrace();
            }
        activity.dismissDialog();
    }

    @Override
    public void fail(String message) {
        activity.dismissDialog();
    }

    @Override
    public void check(String message) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }
}
