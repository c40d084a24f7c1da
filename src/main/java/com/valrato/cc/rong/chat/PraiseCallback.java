/*
 * Applies the server's praise toggle result to a chat message. On success it sets the message's
 * pLove flag from loveIt, refreshes the list, shows a toast for the new state and saves the
 * message. On failure it shows a toast. A check result only closes the progress dialog, which
 * every path dismisses.
 */
package com.valrato.cc.rong.chat;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.ChatMessage;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class PraiseCallback extends ApiCallback {
    final ChatActivity2 activity;
    final ChatMessage message;

    PraiseCallback(ChatActivity2 activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void success(JSONObject jsonObject) {
        boolean loveIt = jsonObject.optBoolean("loveIt");
        this.message.setpLove(loveIt);
        this.activity.adapter.notifyDataSetChanged();
        if (loveIt) {
            ToastUtils.show(this.activity, "点赞成功");
        } else {
            ToastUtils.show(this.activity, "取消赞成功");
        }
        // Saved after the list refresh; a DbException is only printed, and the change stays in
        // memory.
        try {
            this.activity.chatDb.update(this.message);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        this.activity.dismissDialog();
    }

    public void fail(String error) {
        ToastUtils.show(this.activity, "操作失败");
        this.activity.dismissDialog();
    }

    public void check(String result) {
        this.activity.dismissDialog();
    }
}
