/*
 * Entry point for incoming chat messages. Each received content is logged and passed to the
 * fragment's postMessageOnUi. Both steps cast it to TextMessage, so the content must be a text
 * message.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.listener.MessageReceiveListener;
import com.valrato.cc.util.SilentLog;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

class MessageListener implements MessageReceiveListener {
    final RoomChatFragment fragment;

    MessageListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void receiveMessage(MessageContent content, int lastRowId) {
        SilentLog.d("chatRoom", "receive message: " + ((TextMessage) content).getContent());
        fragment.postMessageOnUi((TextMessage) content);
    }
}
