/*
 * Send-result callback that RongChatManager attaches to every private-message send; both hooks are
 * empty, so any reaction to a send's outcome rests with the ResultCallback passed alongside it.
 */
package com.valrato.cc.cache;

import io.rong.imlib.RongIMClient;

class PrivateSendCallback extends RongIMClient.SendMessageCallback {
        final RongChatManager manager;
        PrivateSendCallback(RongChatManager manager){
            this.manager=manager;
        }
        /**
         * 消息发送失败的回调
         */
        @Override
        public void onError(Integer i, RongIMClient.ErrorCode errorCode) {

        }

        /**
         * 消息发送成功的回调
         */
        @Override
        public void onSuccess(Integer i) {

        }
    }
