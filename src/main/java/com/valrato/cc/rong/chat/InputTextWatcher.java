/*
 * Swaps the input bar's buttons as the text changes: any text shows the send button and hides the
 * more button, and an empty field reverses that.
 */
package com.valrato.cc.rong.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher
  implements TextWatcher
{
  final ChatActivityR activity;
  
  InputTextWatcher(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable s) {}
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The check runs on every change, so deleting the last character brings the more button back
    // at once.
    if (!TextUtils.isEmpty(s))
    {
      this.activity.moreButton.setVisibility(View.GONE);
      this.activity.sendButton.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.moreButton.setVisibility(View.VISIBLE);
    this.activity.sendButton.setVisibility(View.GONE);
  }
}
