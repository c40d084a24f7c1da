package com.valrato.cc.rong.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * On a successful send, calls the activity's loadLatestMessages(); errors are ignored.
 */
class SendRefreshCallback extends RongIMClient.ResultCallback<Message>
{
  final ChatActivityR activity;
  
  SendRefreshCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void onError(RongIMClient.ErrorCode errorCode) {}
  
  public void onSuccess(Message message)
  {
    this.activity.loadLatestMessages();
  }
}
