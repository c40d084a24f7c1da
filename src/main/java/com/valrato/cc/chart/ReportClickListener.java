/*
 * Click handler for the report button. When chartRequest.report is null it opens the report page
 * for the current chart id, built on ApiConfig.siteBase, through api().go with the title "报告";
 * otherwise it only shows a toast.
 */
package com.valrato.cc.chart;

import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.util.ToastUtils;

class ReportClickListener implements View.OnClickListener {
    final ChartActivity activity;

    ReportClickListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chartRequest.report == null) {
            String url =
                ApiConfig.siteBase + "/p_engine/apph5/more_test3.php?id=" + activity.chartRequest.chartId;
            activity.api().go(activity, url, "报告");
        } else {
            ToastUtils.show(activity, "敬请期待");
        }
    }
}
