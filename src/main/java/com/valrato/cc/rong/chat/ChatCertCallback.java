/*
 * Handles the response of the chat certificate check for ChatActivityR. A notice value of 1 shows
 * the read layout, and any other value unlocks the input bar. A failure shows its message as a
 * toast, and both success and failure close the progress dialog.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

class ChatCertCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  ChatCertCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void check(String message) {}
  
  public void fail(String message)
  {
    ToastUtils.show(this.activity, message);
    this.activity.dismissDialog();
  }
  
  public void success(JSONObject json)
  {
    SilentLog.i("user", "checkChatCert:" + json.toString());
    // optInt yields 0 when "notice" is missing or not numeric, so such a response takes the unlock
    // branch.
    if (json.optInt("notice") == 1)
    {
      this.activity.readLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.emoticonChecked.setClickable(true);
      this.activity.openButton.setVisibility(View.GONE);
      this.activity.bottomLayout.setVisibility(View.VISIBLE);
    }
    this.activity.dismissDialog();
  }
}
