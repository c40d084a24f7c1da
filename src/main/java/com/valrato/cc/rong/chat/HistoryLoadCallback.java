/*
 * Receives a page of older messages for pull-to-refresh. The page is reversed in place and
 * prepended to the adapter. The refresh indicator then finishes as succeeded, or as failed on
 * error.
 */
package com.valrato.cc.rong.chat;

import com.pulltorefresh.PullToRefreshLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

class HistoryLoadCallback extends RongIMClient.ResultCallback<List<Message>>
{
  final PullRefreshListener listener;
  final PullToRefreshLayout refreshLayout;
  
  HistoryLoadCallback(PullRefreshListener listener, PullToRefreshLayout refreshLayout)
  {
    this.listener = listener;
    this.refreshLayout = refreshLayout;
  }
  
  public void onError(RongIMClient.ErrorCode errorCode)
  {
    this.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
  }
  
  public void onSuccess(List<Message> messages)
  {
    if (messages != null)
    {
      Collections.reverse(messages);
      this.listener.activity.messageAdapter.setMessageDataList(messages, true);
      // After n messages are prepended, the previous first row sits at index n; a page of 20 keeps
      // the view on row 20, the message that was on top.
      this.listener.activity.messageList.setSelection(messages.size());
    }
    this.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
  }
}
