/*
 * Returns the input bar to its plain state when tapped: the more panel, the emoticon panel and the
 * button container are hidden, and the unselected emoticon icon is shown.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

class ModeSwitchClickListener
  implements View.OnClickListener
{
  final ChatActivityR activity;
  
  ModeSwitchClickListener(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.moreLayout.setVisibility(View.GONE);
    this.activity.emoticonNormal.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the checked icon's space in the layout.
    this.activity.emoticonChecked.setVisibility(View.INVISIBLE);
    this.activity.faceContainer.setVisibility(View.GONE);
    this.activity.buttonContainer.setVisibility(View.GONE);
  }
}
