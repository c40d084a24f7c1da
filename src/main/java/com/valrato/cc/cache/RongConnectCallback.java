/*
 * Receives the outcome of the Rong IM connect started by LoginRongCallback. A successful connect
 * is announced by a broadcast on NEW_MESSAGE_ACTION, limited to the app's package, whose only
 * extra is type LoginSucessRongYun. A bad token or any other error is only logged, and no
 * reconnect is attempted here.
 */
package com.valrato.cc.cache;

import android.content.Intent;

import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final LoginRongCallback loginCallback;
        RongConnectCallback(LoginRongCallback loginCallback){
            this.loginCallback=loginCallback;
        }
        /**
         * token 不正确时回调此方法
         */
        @Override
        public void onTokenIncorrect() {
            SilentLog.d("loginRong", "--connect--onTokenIncorrect-------");
        }

        /**
         * 连接成功的回调，广播登录成功
         * @param userId  当前 token 对应的用户 id
         */
        @Override
        public void onSuccess(String userId) {
            SilentLog.d("loginRong", "--connect--onSuccess----userId---" + userId);
            Intent intentNewMessage = new Intent();
            intentNewMessage.setAction(RongChatManager.NEW_MESSAGE_ACTION);
            intentNewMessage.setPackage(RongChatManager.appContext.getPackageName());
            intentNewMessage.putExtra("type", "LoginSucessRongYun");
            // sendBroadcast is not ordered, unlike the private-message broadcast, so receivers
            // cannot abort it.
            RongChatManager.appContext.sendBroadcast(intentNewMessage,null);
        }
        /**
         * 连接失败的回调，errorCode 为融云错误码
         */
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            SilentLog.d("loginRong", "--connect--errorCode-------" + errorCode);
        }
    }
