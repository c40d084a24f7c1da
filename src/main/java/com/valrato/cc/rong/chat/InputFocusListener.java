/*
 * Focus-change listener for ChatActivityR that takes no action when focus moves.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

class InputFocusListener
  implements View.OnFocusChangeListener
{
  final ChatActivityR activity;
  
  InputFocusListener(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void onFocusChange(View view, boolean hasFocus) {}
}
