/*
 * Dialog click handler that, for whichever button is pressed, asks the chart activity to reload
 * its chart with a false flag.
 */
package com.valrato.cc.chart;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AbstractChartActivity activity;

    CancelClickListener(AbstractChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadChart(false);
    }
}
