/*
 * Handles the server's response to a chat reply. On success it logs the response, hides
 * ChatActivity2's static edit layout and the soft keyboard, and shows a toast. On failure it shows
 * the server message as a toast. On a check result it opens login or phone binding with that
 * message. Every path dismisses the progress dialog.
 */
package com.valrato.cc.rong.chat;

import android.util.Log;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class ChatReplyCallback extends ApiCallback {
    final ChatActivity2 activity;

    ChatReplyCallback(ChatActivity2 activity) {
        this.activity = activity;
    }

    public void success(JSONObject response) {
        Log.i("php", "回复成功" + response.toString());
        ChatActivity2.editLayout.setVisibility(View.GONE);
        this.activity.hideSoftKeyboard(this.activity.messageEdit);
        ToastUtils.show(this.activity, "回复成功");
        this.activity.dismissDialog();
    }

    public void check(String message) {
        this.activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(this.activity, message);
    }

    public void fail(String message) {
        this.activity.dismissDialog();
        ToastUtils.show(this.activity, message);
    }
}
