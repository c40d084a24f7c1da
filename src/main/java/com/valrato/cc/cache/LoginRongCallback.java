/*
 * Receives the live chat token from the server and logs in to Rong IM with it. It installs the
 * push listener, connects with a RongConnectCallback and keeps the returned client for
 * RongChatManager.exitChatRoom, then installs the shared message listener; a failed token request
 * is only logged.
 */
package com.valrato.cc.cache;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

class LoginRongCallback extends ApiCallback {
    final RongChatManager chatManager;
        LoginRongCallback(RongChatManager chatManager) {
            this.chatManager=chatManager;
        }

        @Override
        public void success(JSONObject json) {

            SilentLog.d("loginRong", "token received");
            String token=json.optString("token");
            RongIMClient.setOnReceivePushMessageListener(chatManager.new PushMessageListener());

            RongChatManager.rongClient=RongIMClient.connect(token, new RongConnectCallback(this));
            chatManager.registerReceiveListener();

        }

        @Override
        public void check(String msg) {

        }

        @Override
        public void fail(String errorMsg) {
            SilentLog.d("loginRong", errorMsg);
        }
    }
