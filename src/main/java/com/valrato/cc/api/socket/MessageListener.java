/*
 * Receives one raw socket message as text, routed to it by the message's type.
 */
package com.valrato.cc.api.socket;

/**
 * 收到某一类 Socket 消息时回调
 */
public interface MessageListener {
    void onMessage(String message);
}
