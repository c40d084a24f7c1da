package com.valrato.cc.rong.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button only while the input has text, otherwise the more button.
 */
class InputTextWatcher
  implements TextWatcher
{
  final ChatActivityR activity;
  
  InputTextWatcher(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public void afterTextChanged(Editable paramEditable) {}
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Runs on every edit, so clearing the field by setText("") also switches back to the more
    // button.
    if (!TextUtils.isEmpty(paramCharSequence))
    {
      this.activity.moreButton.setVisibility(View.GONE);
      this.activity.sendButton.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.moreButton.setVisibility(View.VISIBLE);
    this.activity.sendButton.setVisibility(View.GONE);
  }
}
