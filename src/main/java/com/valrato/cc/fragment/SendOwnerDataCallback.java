/*
 * Reply handler for sending owner data. The success body and the failure message are only logged,
 * so neither outcome changes the UI, and check does nothing. The fragment reference is stored but
 * not used.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class SendOwnerDataCallback extends ApiCallback {
    final RoomChatFragment fragment;

    SendOwnerDataCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("chatRoom", "sendOwnerData: " + obj.toString());
    }

    @Override
    public void fail(String error) {
        SilentLog.d("chatRoom", "sendOwnerData: " + error);
    }

    @Override
    public void check(String error) {

    }
}
