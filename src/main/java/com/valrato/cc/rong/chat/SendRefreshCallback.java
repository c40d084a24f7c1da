package com.valrato.cc.rong.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * On a successful send, calls the activity's loadLatestMessages(); errors are ignored.
 */
class SendRefreshCallback extends RongIMClient.ResultCallback<Message>
{
  final ChatActivityR activity;
  
  SendRefreshCallback(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public void onError(RongIMClient.ErrorCode paramErrorCode) {}
  
  public void onSuccess(Message paramMessage)
  {
    this.activity.loadLatestMessages();
  }
}
