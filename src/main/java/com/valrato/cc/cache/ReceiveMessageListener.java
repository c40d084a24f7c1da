/*
 * Routes each incoming Rong IM message by conversation type. Private messages go out as an ordered
 * broadcast limited to the app's own package. Chat-room text messages go to the listener
 * RongChatManager holds under roomMessage, and anything else is only logged. Every message returns
 * false.
 */
package com.valrato.cc.cache;

import android.content.Intent;

import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    final RongChatManager manager;

    ReceiveMessageListener(RongChatManager manager) {
        this.manager = manager;
    }

    /**
     * 接收到消息时回调此方法
     *
     * @param message 接收到的消息的实体信息
     * @param left    还剩余多少条消息
     */
    @Override
    public boolean onReceived(Message message, int left) {
        SilentLog.e("chatRoom","0605--------onReceived--------------------");
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            Intent intentNewMessage = new Intent();
            intentNewMessage.setAction(RongChatManager.NEW_MESSAGE_ACTION);
            // Receivers tell this apart from the login broadcast on the same action by type
            // receive_message; the whole Message is attached under message.
            intentNewMessage.setPackage(RongChatManager.appContext.getPackageName());
            intentNewMessage.putExtra("type", "receive_message");
            intentNewMessage.putExtra("message", message);
            RongChatManager.appContext.sendOrderedBroadcast(intentNewMessage, null);
        } else if(message.getConversationType() == Conversation.ConversationType.CHATROOM
                &&message.getContent() instanceof TextMessage){

            TextMessage content = (TextMessage) message.getContent();
            SilentLog.d("chatRoom","TextMessage---收收收收--接收到一条【文字消息】-----"+content.getContent()+",getExtra:"+content.getExtra());
            // A roomMessage listener must be registered through setReceiveRoomMessageListener
            // before chat-room text arrives, since dispatch calls it directly.
            manager.dispatchToListener("roomMessage",content,left);
        }
        return false;
    }
}
