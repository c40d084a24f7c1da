/*
 * Handles a tap on a planet detail row. When the adapter marks its chart as having no detail, it
 * only shows a toast. Otherwise it builds a tag URL from the row's code and the adapter's user
 * gender and name, and opens ApiConfig.siteBase plus that path through the hosting activity's
 * api().
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;
import app.chart.ChartApi;

/**
 * 星盘详解
 */
class PlanetClickListener implements View.OnClickListener {
    final PlanetDetailAdapter adapter;
    final int position;

    PlanetClickListener(PlanetDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.noDetail) {
            ToastUtils.show(adapter.activity, "天象盘无详细解释");
        } else {
            // A row with a null code does nothing, and the adapter's activity must be a
            // BaseActivity for the cast below.
            if (adapter.details.get(position).getCodeNi() != null) {
                String tagUrl = ChartApi.getTagUrl(adapter.details.get(position).getCodeNi(), adapter.userGender, adapter.userName);
                ((BaseActivity) adapter.activity).api().go(adapter.activity, ApiConfig.siteBase + tagUrl, null, true);
            }
        }

    }
}
