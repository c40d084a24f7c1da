/*
 * Finishes a room exit once the server replies. On success the host activity is finished and its
 * dialog dismissed. On failure only the dialog is dismissed and the error is logged, so the user
 * stays in the room. RoomQuitCallback creates it.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class ExitRoomApiCallback extends ApiCallback {
    final RoomQuitCallback parent;

    ExitRoomApiCallback(RoomQuitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(JSONObject obj) {
        parent.fragment.activity.finish();
        parent.fragment.activity.dismissDialog();
        SilentLog.d("chatRoom", "exitRoom: " + obj.toString());
    }

    @Override
    public void fail(String error) {
        parent.fragment.activity.dismissDialog();
        SilentLog.d("chatRoom", "exitRoom: " + error);
    }

    @Override
    public void check(String error) {

    }
}
