/*
 * Opens the detail page for a house row's sign. Unless the adapter was built with noDetail, it
 * passes the row's codeAstro1 (written by HouseDetailAdapter.getView) plus the user's gender and
 * name to ChartApi.getTagUrl. It then hands ApiConfig.siteBase plus the result to the activity's
 * api().go. With noDetail set it only shows a toast.
 */
package com.valrato.cc.adapter;

import android.util.Log;
import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;

import app.chart.ChartApi;

/**
 * 宫位星座点击监听器
 */
class HouseAstroClickListener implements View.OnClickListener {

    final HouseDetailAdapter adapter;
    final int position;

    HouseAstroClickListener(HouseDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.noDetail) {
            ToastUtils.show(adapter.context, "天象盘无详细解释");
        } else {
            Log.i("php", "用户名-->" + adapter.userName + "用户性别-->" + adapter.userGender);
            String tagUrl = ChartApi.getTagUrl(adapter.details.get(position).getCodeAstro1(), adapter.userGender, adapter.userName);
            ((BaseActivity) adapter.context).api().go(adapter.context, ApiConfig.siteBase + tagUrl, null, true);
        }
    }

}
