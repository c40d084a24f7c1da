package com.valrato.cc.rong.chat;

import android.view.MotionEvent;
import android.view.View;

import com.valrato.cc.cache.PayManager;

/**
 * Hides the soft keyboard when a touch is released.
 */
class HideKeyboardTouchListener
  implements View.OnTouchListener
{
  final ChatActivityR activity;
  
  HideKeyboardTouchListener(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_UP: 
      PayManager.getInstance(this.activity).hideKeyboard();
      break;
    default: 
      break;
    }
    // Returning false leaves the event unconsumed so the view still scrolls and clicks normally.
    return false;
  }
}
