/*
 * Opens the detail page for a planet row's sign. With noDetail set it shows a toast and stops.
 * Otherwise, if PlanetDetailAdapter.getView has stored codeAstro on the row, it passes that code
 * and the user's gender and name to ChartApi.getTagUrl, then sends ApiConfig.siteBase plus the
 * result to the activity's api().go. The activity must be a BaseActivity, or the cast throws
 * ClassCastException.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;

import app.chart.ChartApi;

/**
 * 星体星座点击监听器
 */
class PlanetAstroClickListener implements View.OnClickListener {

    final PlanetDetailAdapter adapter;
    final int position;

    PlanetAstroClickListener(PlanetDetailAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.noDetail) {
            ToastUtils.show(adapter.activity, "天象盘无详细解释");
            return;
        }
        if (adapter.details.get(position).getCodeAstro() != null) {
            String tagUrl = ChartApi.getTagUrl(adapter.details.get(position).getCodeAstro(), adapter.userGender, adapter.userName);
            ((BaseActivity) adapter.activity).api().go(adapter.activity, ApiConfig.siteBase + tagUrl, null, true);
        }
    }

}
