/*
 * Bridges SMS SDK callbacks to the forgot-password screen by packing each event into a Message for
 * the activity's smsHandler, so the UI is updated on that handler's thread.
 */
package com.valrato.cc.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class ForgetPwdSmsEventHandler extends EventHandler {

    final UserForgetPwdActivity activity;

    ForgetPwdSmsEventHandler(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        // The receiving handler reads event from arg1, result from arg2 and data from obj. These
        // slots must stay in this order.
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.smsHandler.sendMessage(msg);
    }
}
