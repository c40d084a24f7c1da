/*
 * Reacts to a change of comparison chart type. The tags n1 and n2 switch to a single chart (ct 0)
 * of fromItemId or toItemId, clear personJson and partnerJson, and set needReload. Any other tag
 * is used as ct, with fromItemId as id and toItemId as id2. After that the button is checked and
 * bolded, the chart reloads, and modelIndex2 records the child index. The previous button, stored
 * in compareCheckId, is then un-bolded before compareCheckId takes the new id.
 */
package com.valrato.cc.chart;

import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrato.live.R;

class ChartTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ChartActivity activity;

    ChartTypeCheckListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) activity.findViewById(checkedId);
        String tag = radioButton.getTag().toString();
        switch (tag) {
            case "n1":
                activity.chartRequest.handle("ct", "0");
                activity.chartRequest.handle("id", activity.fromItemId);
                activity.personJson = null;
                activity.partnerJson = null;
                activity.needReload = true;
                break;
            case "n2":
                activity.chartRequest.handle("ct", "0");
                activity.chartRequest.handle("id", activity.toItemId);
                activity.personJson = null;
                activity.partnerJson = null;
                activity.needReload = true;
                break;
            default:
                // compareCheckId still holds the previous selection here because it is updated
                // only at the end. Coming from chart_type_back2 also clears personJson; from any
                // other button personJson is kept.
                if (activity.compareCheckId == R.id.chart_type_back2) {
                    activity.chartRequest.handle("ct", tag);
                    activity.chartRequest.handle("id", activity.fromItemId);
                    activity.chartRequest.handle("id2", activity.toItemId);
                    activity.personJson = null;
                } else {
                    activity.chartRequest.handle("ct", tag);
                    activity.chartRequest.handle("id", activity.fromItemId);
                    activity.chartRequest.handle("id2", activity.toItemId);
                }
                break;
        }
        radioButton.setChecked(true);
        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The reload comes after all request fields are set, so it uses the new ct and ids.
        activity.reloadChart(false);
        activity.modelIndex2 = group.indexOfChild(radioButton);
        // 0 means nothing was bolded before, so there is no earlier button to reset.
        if (activity.compareCheckId != 0) {
            ((RadioButton) activity.findViewById(activity.compareCheckId)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        activity.compareCheckId = checkedId;
    }
}
