/*
 * Hides the soft keyboard through PayManager when a touch on the view ends.
 */
package com.valrato.cc.rong.chat;

import android.view.MotionEvent;
import android.view.View;

import com.valrato.cc.cache.PayManager;

class HideKeyboardTouchListener
  implements View.OnTouchListener
{
  final ChatActivityR activity;
  
  HideKeyboardTouchListener(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_UP: 
      PayManager.getInstance(this.activity).hideKeyboard();
      break;
    default: 
      break;
    }
    // Returning false leaves the touch unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
