/*
 * Opens the user-info screen for the given user id with type "chat". A null id, as when a live
 * message's extra lacked fromIcon or fromId, makes the tap do nothing.
 */
package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.UserInfoActivity;

class RoomInfoClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter adapter;
  final String userId;
  
  RoomInfoClickListener(ChatMessageAdapter adapter, String userId)
  {
    this.adapter = adapter;
    this.userId = userId;
  }
  
  public void onClick(View view)
  {
    if (this.userId != null)
    {
      Intent intent = new Intent(this.adapter.context, UserInfoActivity.class);
      intent.putExtra("id", this.userId);
      intent.putExtra("type", "chat");
      this.adapter.context.startActivity(intent);
    }
  }
}
