/*
 * Receives the reply to the "on live" ping that RoomTimerHandler sends for the room owner. Success
 * and failure are both only logged, so a failed ping changes nothing and does not stop later
 * pings.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class LiveStatusCallback extends ApiCallback {
    final RoomTimerHandler parent;

    LiveStatusCallback(RoomTimerHandler parent) {
        this.parent = parent;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("chatRoom", "onLive: " + obj.toString());
    }

    @Override
    public void fail(String error) {
        SilentLog.d("chatRoom", "onLive: " + error);
    }

    @Override
    public void check(String error) {

    }
}
