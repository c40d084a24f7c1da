/*
 * Callback that receives the message text of an incoming SMS.
 */
package com.valrato.cc.listener;

/**
 * 接收到短信广播的监听
 *
 */
public interface SmsReceiveListener {
    public void onReceiveSms(String message);
}
