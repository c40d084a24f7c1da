/*
 * Opens the detail page for one aspect cell. With noDetail set it only shows a toast. Otherwise,
 * when getView has stored a codeA0 for the cell, it builds a tag URL from that code and the user's
 * gender and name, and passes ApiConfig.siteBase plus it to the activity's api().go. Cells without
 * a code ignore the tap.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;

import app.chart.ChartApi;

/**
 * 相位点击监听器
 */
class MorePhaseClickListener implements View.OnClickListener {

    final MorePhaseAdapter adapter;
    final int position;

    MorePhaseClickListener(MorePhaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.noDetail) {
            ToastUtils.show(adapter.context, "天象盘无详细解释");
            return;
        }
        if (adapter.phases.get(position).getCodeA0() != null) {
            String tagUrl = ChartApi.getTagUrl(adapter.phases.get(position).getCodeA0(), adapter.userGender, adapter.userName);
            ((BaseActivity) adapter.context).api().go(adapter.context, ApiConfig.siteBase + tagUrl, null, true);
        }
    }

}
