/*
 * Runs after the IM side has left the chat room. If the local user owns the room (chatUserName
 * equals their id), it first broadcasts an exit notice and records a close event. Then it calls
 * exitRoom with the room id and session, and ExitRoomApiCallback finishes the activity. An IM
 * error finishes the activity directly and skips the server call.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;

import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.AppConfig;

import io.rong.imlib.RongIMClient;

class RoomQuitCallback extends RongIMClient.OperationCallback {
    final RoomChatFragment fragment;

    RoomQuitCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
            fragment.sendOwnerExit(AppConfig.var("userName") + "退出房间");
            EventTracker.getInstance(fragment.activity).addUserEvent("click_live_close");
        }
        fragment.activity.api().exitRoom(fragment.roomId, AppConfig.chatPassword, new ExitRoomApiCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        fragment.activity.finish();
        fragment.activity.dismissDialog();
    }
}
