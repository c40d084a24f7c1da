/*
 * Handles the reply to a gag request started by GagUserClickListener, reaching the user-info
 * screen through that listener. On success and failure alike it closes the progress dialog and
 * toasts a message.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GagUserCallback2 extends ApiCallback {

    final GagUserClickListener listener;

    GagUserCallback2(GagUserClickListener listener) {
        this.listener = listener;
    }

    public void check(String state) {
    }

    public void success(JSONObject result) {
        listener.activity.dismissDialog();

        try {
            // If the message field is missing, the exception is caught and the blacklist dialog is
            // still closed below.
            String msg = result.getString("message");
            ToastUtils.show(listener.activity, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.activity.blacklistDialog.dismiss();
    }

    public void fail(String e) {
        listener.activity.dismissDialog();
        ToastUtils.show(listener.activity, e);
    }

}
