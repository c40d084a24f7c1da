package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.UserInfoActivity;

/**
 * Opens the profile of a live message's sender; does nothing when no id was parsed.
 */
class RoomInfoClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter adapter;
  final String userId;
  
  RoomInfoClickListener(ChatMessageAdapter paramChatMessageAdapter, String paramString)
  {
    this.adapter = paramChatMessageAdapter;
    this.userId = paramString;
  }
  
  public void onClick(View paramView)
  {
    if (this.userId != null)
    {
      Intent localIntent = new Intent(this.adapter.context, UserInfoActivity.class);
      localIntent.putExtra("id", this.userId);
      // "type" "chat" is passed to the profile screen with the id, as for text messages.
      localIntent.putExtra("type", "chat");
      this.adapter.context.startActivity(localIntent);
    }
  }
}
