/*
 * Bridges SMS SDK callbacks on the register screen by packing each event into a Message for the
 * activity's uiHandler, so the UI is updated on that handler's thread.
 */
package com.valrato.cc.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class RegisterSmsEventHandler extends EventHandler {

    final UserRegisterActivity activity;

    RegisterSmsEventHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        // The receiving handler reads event from arg1, result from arg2 and data from obj.
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.uiHandler.sendMessage(msg);
    }

}
