/*
 * Runs after the IM SDK reports that a message from the local user was sent. The same TextMessage
 * goes through postMessageOnUi, the path MessageListener uses for received messages, so it appears
 * in the chat the same way. A send error does nothing.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

class SentMessageCallback extends RongIMClient.ResultCallback<io.rong.imlib.model.Message> {
    final RoomChatFragment fragment;

    SentMessageCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(io.rong.imlib.model.Message message) {
        TextMessage textMessage = (TextMessage) message.getContent();
        fragment.postMessageOnUi(textMessage);
        SilentLog.d("chatRoom", "result: " + textMessage.getExtra() + " " + textMessage.getContent());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
