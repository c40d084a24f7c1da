/*
 * Handles the result of joining a chat room. Success sets joinedRoom and loads the member list. It
 * then either reports room entry to the server or, when chatUserName equals the current user id,
 * sends the stored system notice as messages. Both outcomes dismiss the progress dialog.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;

import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONException;

class RoomJoinCallback extends RongIMClient.OperationCallback {
    final RoomChatFragment fragment;

    RoomJoinCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.joinedRoom = true;


        // 进入房间
        try {
            // Any exception from loading members is only logged, so the entry step and dismissing
            // the dialog still happen.
            fragment.loadRoomMembers();
        } catch (Exception e) {
            SilentLog.error("roomChat", "enterUser", e);
        }
        if (!TextUtils.equals(AppConfig.chatUserName,
                AppConfig.getUserId()))
            fragment.activity.api().enterRoom(
                    fragment.roomId,
                    AppConfig.chatPassword,
                    new EnterRoomCallback(
                            this));
        else if (!TextUtils.isEmpty(((RoomChatActivity) fragment.activity).systemNotice)) {
            try {
                // systemNotice must be JSON array text; a parse error skips sending the notice.
                fragment.sendSystemMessages(new JSONArray(
                        ((RoomChatActivity) fragment.activity).systemNotice));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        fragment.activity.dismissDialog();
        SilentLog.debug("chatRoom", "jongChat success");
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {
        fragment.joinedRoom = false;
        fragment.activity.dismissDialog();
    }

}
