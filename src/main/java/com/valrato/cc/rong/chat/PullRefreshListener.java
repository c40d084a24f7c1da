package com.valrato.cc.rong.chat;

import com.pulltorefresh.PullToRefreshLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Pull-down loads up to 20 older messages before the oldest shown one.
 */
class PullRefreshListener
  implements PullToRefreshLayout.OnRefreshListener
{
  final ChatActivityR activity;
  
  PullRefreshListener(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}
  
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
  {
    // With an empty list there is no anchor message to page from, so loadLatestMessages() is
    // called instead of querying history.
    if (this.activity.messageAdapter.getCount() == 0)
    {
      this.activity.loadLatestMessages();
      return;
    }
    // Item 0 is the oldest message, since history is prepended in front of it.
    Message message = (Message)this.activity.messageAdapter.getItem(0);
    RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, this.activity.targetId, message.getMessageId(), 20, new HistoryLoadCallback(this, pullToRefreshLayout));
  }
}
