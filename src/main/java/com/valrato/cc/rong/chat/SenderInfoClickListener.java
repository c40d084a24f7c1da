package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.UserInfoActivity;

/**
 * Opens the profile of a text message's sender; does nothing when no id was parsed.
 */
class SenderInfoClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter adapter;
  final String userId;
  
  SenderInfoClickListener(ChatMessageAdapter paramChatMessageAdapter, String paramString)
  {
    this.adapter = paramChatMessageAdapter;
    this.userId = paramString;
  }
  
  public void onClick(View paramView)
  {
    if (this.userId != null)
    {
      Intent localIntent = new Intent(this.adapter.context, UserInfoActivity.class);
      // "type" "chat" is passed to the profile screen together with the user id.
      localIntent.putExtra("id", this.userId);
      localIntent.putExtra("type", "chat");
      this.adapter.context.startActivity(localIntent);
    }
  }
}
