/*
 * Reacts to a chart tab change, using the checked button's tag to decide what to do. The tag
 * "more" leads to the paired chart: community charts only get a toast. Otherwise a partner id is
 * looked up, and if there is none a document picker is opened, while if there is one the request
 * switches to ct 6 with id2. Any other tag is sent as ct and the chart reloads. That path also
 * bolds the new button and un-bolds the one stored in natalCheckId.
 */
package com.valrato.cc.chart;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

class ChartTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ChartActivity activity;

    ChartTabCheckListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        RadioButton radioButton = (RadioButton) activity.findViewById(checkedId);
        String tag = radioButton.getTag().toString();
        if (tag.equals("more")) {

            if (activity.isCommunity) {
                ToastUtils.show(activity, "合盘不可用");
            } else {
                String id1 = activity.chartRequest.chartId;
                // A null result means no partner is stored for this chart id, which selects the
                // picker branch below.
                String id2 = activity.findPartnerId(id1);
                SilentLog.info("ASTROAPP", "id1 and id2 is " + id1 + " and " + id2);
                // 检查否存在选定的id
                if (id2 == null) {
                    // The picker gets type select_doc2 and the current chart id. chartTag keeps
                    // the current chart type as text, and the result comes back under request code
                    // 4001.
                    Intent intent = new Intent(activity, DocListActivity.class);
                    intent.putExtra("type", "select_doc2");
                    intent.putExtra("id", activity.chartRequest.chartId);
                    activity.chartTag = "" + activity.chartRequest.chartType;
                    ActivityTransitions.startActivityForResultSlideInRight(activity, intent, 4001);
                } else {
                    // needReload is set and ct and id2 are filled in before reloadChart(false), so
                    // the reload uses ct 6 with the partner id.
                    activity.relationScroll.setVisibility(View.VISIBLE);
                    activity.needReload = true;
                    activity.chartRequest.handle("ct", "6");
                    activity.chartRequest.handle("id2", id2);
                    activity.reloadChart(false);
                }
            }

        } else {
            activity.chartRequest.handle("ct", tag);
            activity.reloadChart(false);

            radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // modelIndex is the child index minus one; for example the third child (index 2) gives
            // modelIndex 1.
            activity.modelIndex = group.indexOfChild(radioButton);
            activity.modelIndex--;

            // A natalCheckId of 0 means no tab was bolded yet, so the un-bold step is skipped on
            // the first selection.
            if (activity.natalCheckId != 0) {
                ((RadioButton) activity.findViewById(activity.natalCheckId)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            activity.natalCheckId = checkedId;
        }
    }
}
