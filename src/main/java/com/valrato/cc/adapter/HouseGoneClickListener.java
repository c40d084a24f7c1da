/*
 * Opens the detail page for a house row's landing house. Unless noDetail is set, it builds a tag
 * URL from the row's codeGone1 (written by HouseDetailAdapter.getView) together with the user's
 * gender and name, and passes ApiConfig.siteBase plus that URL to the activity's api().go.
 * Otherwise it shows a toast. The adapter's context must be a BaseActivity, or the cast throws
 * ClassCastException.
 */
package com.valrato.cc.adapter;

import android.util.Log;
import android.view.View;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;

import app.chart.ChartApi;

/**
 * 宫位落宫点击监听器
 */
class HouseGoneClickListener implements View.OnClickListener {

    final HouseDetailAdapter adapter;
    final int position;

    HouseGoneClickListener(HouseDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (adapter.noDetail) {
            ToastUtils.show(adapter.context, "天象盘无详细解释");
        } else {
            Log.i("php", "用户名-->" + adapter.userName + "用户性别-->" + adapter.userGender);
            String tagUrl = ChartApi.getTagUrl(adapter.details.get(position).getCodeGone1(), adapter.userGender, adapter.userName);
            ((BaseActivity) adapter.context).api().go(adapter.context, ApiConfig.siteBase + tagUrl, null, true);
        }
    }

}
