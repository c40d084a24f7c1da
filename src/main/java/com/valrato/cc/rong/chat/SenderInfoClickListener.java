/*
 * Opens the user-info screen for the sender id of a text or chart row, passing the id and type
 * "chat". When the extra lacked fromId or failed to parse, the id is null and the tap is ignored.
 */
package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.UserInfoActivity;

class SenderInfoClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter adapter;
  final String userId;
  
  SenderInfoClickListener(ChatMessageAdapter adapter, String userId)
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
