/*
 * Applies a natal-chart type choice. It writes the button's tag as "ct" into chartRequest, reloads
 * the chart, and moves the bold style from the previous button to this one.
 */
package com.valrato.cc.activity;

import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class ChatTypeListener implements RadioGroup.OnCheckedChangeListener {
    final RoomChatActivity activity;
    
    ChatTypeListener(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        RadioButton radioButton = (RadioButton) activity.findViewById(id);
        String index = radioButton.getTag().toString();
        
        // Without a chartRequest nothing is changed, including the bold style and the stored
        // indices.
        if (activity.chartRequest == null) {
            return;
        }
        activity.chartRequest.handle("ct", index);
        activity.reloadChart(true);
        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        activity.modelIndex = group.indexOfChild(radioButton);
        // The stored index is one less than the child position; for example, the third child
        // (index 2) gives modelIndex 1.
        activity.modelIndex = activity.modelIndex - 1;
        if (activity.natalTypeId != 0) {
            ((RadioButton) activity.findViewById(activity.natalTypeId)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Saved after the reset above so the next selection can return this button to normal
        // weight.
        activity.natalTypeId = id;
    }
}
