/*
 * Callback receiving a message's content together with an integer type.
 */
package com.valrato.cc.listener;

import io.rong.imlib.model.MessageContent;

public interface MessageReceiveListener {
    public void receiveMessage(MessageContent content, int type);
}
