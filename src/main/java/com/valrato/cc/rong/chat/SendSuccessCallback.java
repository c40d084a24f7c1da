/*
 * Serves as ChatActivityR's send result handler. On error nothing runs, so the typed text stays in
 * the input and no reload happens.
 */
package com.valrato.cc.rong.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import com.valrato.cc.util.SilentLog;

/**
 * After a successful send, clears the input and then calls loadLatestMessages().
 */
class SendSuccessCallback extends RongIMClient.ResultCallback<Message>
{
  final ChatActivityR activity;
  
  SendSuccessCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void onError(RongIMClient.ErrorCode errorCode) {}
  
  public void onSuccess(Message message)
  {
    SilentLog.i("chatr", "发送成功");
    this.activity.inputEdit.setText("");
    this.activity.loadLatestMessages();
  }
}
