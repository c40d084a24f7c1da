/*
 * Send-result callback that RongChatManager.setChatRoomMessage attaches to every chat-room send;
 * both hooks are empty, so any reaction to a send's outcome rests with the ResultCallback passed
 * alongside it.
 */
package com.valrato.cc.cache;

import io.rong.imlib.RongIMClient;

class ChatRoomSendCallback extends RongIMClient.SendMessageCallback {
        final RongChatManager manager;
        ChatRoomSendCallback(RongChatManager manager){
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
