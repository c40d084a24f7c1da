/*
 * Handles the choice made in ChatActivity2's message menu. Only the first entry does anything, and
 * only when its label matches the delete label; it then removes the message from chatDb and
 * reloads the list.
 */
package com.valrato.cc.rong.chat;

import android.content.DialogInterface;

import com.valrato.cc.model.ChatMessage;

class DeleteMessageListener implements DialogInterface.OnClickListener
{
  final ChatActivity2 activity;
  final ChatMessage message;
  
  DeleteMessageListener(ChatActivity2 activity, ChatMessage message)
  {
    this.activity = activity;
    this.message = message;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    case 0: 
      if ("删除".equals(this.activity.menuItems[0])) {
        try
        {
          this.activity.chatDb.delete(this.message);
        }
        catch (com.lidroid.xutils.exception.DbException e)
        {
          e.printStackTrace();
        }
        // The reload runs even when the delete throws, so the list shows whatever is still stored.
        this.activity.loadMessages();
      }
      break;
    default: 
      break;
    }
  }
}
