/*
 * Handles the server's reply to editing an existing record in AddDocActivity. Success applies the
 * reply to activity.item, closes the dialog, flags the record list for refresh, returns the
 * updated item in a bundle and finishes. Any error on that path closes the dialog, logs the error
 * and falls through to fail, which shows the message as a toast; check sends auth errors to the
 * login or phone-binding screen.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class AddDocUpdateCallback extends ApiCallback {
    final AddDocActivity activity;
    final String docName;

    AddDocUpdateCallback(AddDocActivity activity, final String docName) {
        this.activity = activity;
        this.docName = docName;
    }

    @Override
    public void success(JSONObject data) {
        try {
            activity.updateItemFromJson(data, docName);
            activity.dismissDialog();
            ToastUtils.show(activity, "档案已更新.");
            AppConfig.setvar("doc_refresh", "true");
            // Only the last result set before finish reaches the caller, so the 3001 result below
            // replaces this one.
            activity.setResult(202604);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", activity.item);
            intent.putExtra("itemId", activity.item.itemId);
            intent.putExtra("item", bundle);
            activity.setResult(3001, intent);

            activity.finish();
        } catch (Exception e) {
            activity.dismissDialog();
            Log.d("docadd", e.toString());
            fail("系统错误.");
        }
    }

    @Override
    public void fail(String msg) {
        activity.dismissDialog();
        ToastUtils.show(activity, msg);

    }

    @Override
    public void check(String error) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity,error);
    }
}
