/*
 * Handles the server's reply to a request that creates a new record in AddDocActivity. On success
 * it builds the new item from the reply, closes the progress dialog, flags the record list for
 * refresh, returns the item to the caller, finishes the activity and broadcasts the item. Any
 * exception on that path is sent on to fail, which shows the message as a toast, and check hands
 * auth errors to the login or phone-binding screen.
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

class AddDocCreateCallback extends ApiCallback {
    final AddDocActivity activity;
    final String docName;

    AddDocCreateCallback(AddDocActivity activity, final String docName) {
        this.activity = activity;
        this.docName = docName;
    }

    @Override
    public void success(JSONObject data) {
        try {
            // The lines below read activity.newItem, so this call has to leave it set.
            activity.buildItemFromJson(data, docName);
            activity.dismissDialog();
            ToastUtils.show(activity, "档案已创建.");

            AppConfig.setvar("doc_refresh", "true");
            Intent sucessIntent = new Intent();
            sucessIntent.putExtra("itemId", activity.newItem.itemId);
            // Android keeps only the last result set before finish, so the caller receives the
            // 3001 result below instead of this one.
            activity.setResult(202609, sucessIntent);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", activity.newItem);
            intent.putExtra("itemId", activity.newItem.itemId);
            intent.putExtra("item", bundle);
            activity.setResult(3001, intent);
            activity.finish();
            Intent intent2 = new Intent("AddSucess");
            intent2.putExtra("item", activity.newItem);
            activity.sendBroadcast(intent2);
        } catch (Exception e) {
            activity.dismissDialog();
            fail("系统错误.");
            Log.e("trend", "系统错误", e);
        }
    }

    @Override
    public void fail(String msg) {
        try {
            activity.dismissDialog();
        } catch (Exception e) {
            Log.e("trend", "系统错误", e);
        }
        ToastUtils.show(activity, msg);
    }

    @Override
    public void check(String error) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity,error);
    }

}
