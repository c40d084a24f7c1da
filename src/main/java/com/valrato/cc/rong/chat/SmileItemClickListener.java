/*
 * Handles taps in the emoticon grid. A named emoticon is resolved through a public static field of
 * SmileUtils and added to the input as smiley-rendered text. The delete item removes the emoticon
 * token or the single character just before the cursor.
 */
package com.valrato.cc.rong.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.adapter.EmoticonAdapter;
import com.valrato.cc.util.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ChatActivityR activity;
  final EmoticonAdapter adapter;
  
  SmileItemClickListener(ChatActivityR activity, EmoticonAdapter adapter)
  {
    this.activity = activity;
    this.adapter = adapter;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    String name = this.adapter.getItem(position);
    try
    {
      // Acts only while the keyboard-mode button is not VISIBLE; otherwise the tap is ignored.
      if (this.activity.keyboardModeButton.getVisibility() != View.VISIBLE)
      {
        if (!TextUtils.equals(name, "delete_expression"))
        {
          // The item name must match a public static String field on SmileUtils, and that field's
          // value is the token passed to getSmiledText. A missing field throws, the exception is
          // swallowed below, and the tap does nothing.
          Field field = Class.forName("com.valrato.cc.util.SmileUtils").getField(name);
          // append adds the emoticon at the end of the text, not at the cursor.
          this.activity.inputEdit.append(SmileUtils.getSmiledText(this.activity, (String)field.get(null)));
        }
        else if (!TextUtils.isEmpty(this.activity.inputEdit.getText()))
        {
          int selectionStart = this.activity.inputEdit.getSelectionStart();
          // With the cursor at the start there is nothing before it to delete.
          if (selectionStart > 0)
          {
            String beforeCursor = this.activity.inputEdit.getText().toString().substring(0, selectionStart);
            // Example: text "ab[x]" with the cursor at 5 gives lastIndexOf 2 and the substring
            // "[x]". If that is a SmileUtils key, positions 2 to 5 are removed; otherwise only
            // position 4 is.
            int lastIndexOf = beforeCursor.lastIndexOf("[");
            // a whole emoticon token before the cursor is removed at once, otherwise a single character
            if (lastIndexOf != -1)
            {
              if (SmileUtils.containsKey(beforeCursor.substring(lastIndexOf, selectionStart).toString())) {
                this.activity.inputEdit.getEditableText().delete(lastIndexOf, selectionStart);
              } else {
                this.activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
              }
            }
            else
            {
              this.activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
            }
          }
        }
      }
    }
    catch (Exception e) {}
  }
}
