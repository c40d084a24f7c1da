/*
 * Reacts to a choice in the comparison-chart radio group by writing chart type ("ct") and person
 * ids into chartRequest and then reloading the chart. Tags "n1" and "n2" show one person's chart
 * with ct "0" and turn compareMode on. Any other tag is used as the ct value for a two-person
 * chart. The chosen button is made bold and the previously chosen one is reset to normal weight.
 */
package com.valrato.cc.activity;

import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

class ChatItemListener implements RadioGroup.OnCheckedChangeListener {
    final RoomChatActivity activity;
    
    ChatItemListener(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        RadioButton radioButton = ((RadioButton) activity.findViewById(id));
        // The button's tag drives the branch, so every button in the group needs a non-null tag.
        String type = radioButton.getTag().toString();
        
        switch (type) {
            case "n1": {
                // "n1" and "n2" differ only in which name goes into "id". Both clear personJson
                // and partnerJson so the cached chart data is rebuilt for the single person.
                activity.chartRequest.handle("ct", "0");
                activity.chartRequest.handle("id", activity.firstCompareName);
                activity.personJson = null;
                activity.partnerJson = null;
                activity.compareMode = true;
            }
                break;
            
            case "n2": {
                activity.chartRequest.handle("ct", "0");
                activity.chartRequest.handle("id", activity.secondCompareName);
                activity.personJson = null;
                activity.partnerJson = null;
                activity.compareMode = true;
            }
                break;
            
            default: {
                SilentLog.i("php", "fromId---->" + activity.firstCompareName + "toItemId" + "--->" + activity.secondCompareName);
                // compareTypeId still holds the previously selected button here. personJson is
                // cleared only when that earlier button was chart_type_back2.
                if (activity.compareTypeId == R.id.chart_type_back2) {
                    activity.chartRequest.handle("ct", type);
                    activity.chartRequest.handle("id", activity.firstCompareName);
                    activity.chartRequest.handle("id2", activity.secondCompareName);
                    activity.personJson = null;
                } else {
                    activity.chartRequest.handle("ct", type);
                    activity.chartRequest.handle("id", activity.firstCompareName);
                    activity.chartRequest.handle("id2", activity.secondCompareName);
                }
            }
                break;
        }
        
        radioButton.setChecked(true);
        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        
        // The reload runs after all request fields are set, so the chart uses the new ct and ids.
        activity.reloadChart(true);
        activity.compareModelIndex = group.indexOfChild(radioButton);
        // Zero means no button was chosen before, so no earlier button needs its weight reset.
        if (activity.compareTypeId != 0) {
            ((RadioButton) activity.findViewById(activity.compareTypeId)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Stored last so the next call can reset this button's weight.
        activity.compareTypeId = id;
    }
}
