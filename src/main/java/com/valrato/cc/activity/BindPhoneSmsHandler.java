/*
 * Copies event into arg1, result into arg2 and data into obj, then queues the message on the
 * activity's smsResultHandler. The work then runs on that handler's thread.
 */
package com.valrato.cc.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

/**
 * Relays SMS SDK events to the phone binding screen's handler; the SDK may call this off the main
 * thread.
 */
class BindPhoneSmsHandler extends EventHandler {
    final BindMobilePhoneActivity activity;

    BindPhoneSmsHandler(BindMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        // sendMessage only queues the message, so the SDK's thread returns at once.
        activity.smsResultHandler.sendMessage(msg);
    }
}
