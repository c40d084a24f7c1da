/*
 * Completes an item deletion request for DocSwiftListActivity. On success the row with the
 * matching itemId is removed from othersItemDb. Success and fail both dismiss the progress dialog,
 * while check sends the user to login or phone binding.
 */
package com.valrato.cc.activity;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.Item3;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;

import org.json.JSONObject;

class DeleteItemCallback extends ApiCallback {
    final DocSwiftListActivity activity;
    final String itemId;

    DeleteItemCallback(DocSwiftListActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void success(JSONObject responseBody) {
        try {
            // A DbException here is only printed, and the dialog is still dismissed below.
            activity.othersItemDb.delete(Item3.class, WhereBuilder.b("itemId", "==", itemId));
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
