/*
 * Handles the server reply to lifting a user's gag for one row of UserBlockAdapter. It reaches the
 * adapter and the row position through the UnblockClickListener that started the request.
 */
package com.valrato.cc.adapter;

import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RollbackGagCallback extends ApiCallback {
    final UnblockClickListener listener;

    RollbackGagCallback(UnblockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(JSONObject jsonObj) {
        try {
            String msg = jsonObj.getString("message");
            // Only a non-empty message removes the row, redraws the list, closes the progress
            // dialog and shows the message. A reply without a "message" key throws JSONException,
            // which is only printed.
            if (!TextUtils.isEmpty(msg)) {
                listener.adapter.blocks.remove(listener.position);
                listener.adapter.notifyDataSetChanged();
                listener.adapter.activity.dismissDialog();
                ToastUtils.show(listener.adapter.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String msg) {
        listener.adapter.activity.dismissDialog();
        ToastUtils.show(listener.adapter.activity, msg);
    }

    @Override
    public void check(String newClient) {

    }
}
