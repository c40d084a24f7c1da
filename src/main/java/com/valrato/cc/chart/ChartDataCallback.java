/*
 * Handles the API reply for chart data. On success it turns the reply's item and optional item2
 * objects into the activity's person and partner JSON, then refreshes the title and the view. A
 * check result sends the user to login or phone binding, and a failure is logged and shown as a
 * toast.
 */
package com.valrato.cc.chart;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

class ChartDataCallback extends ApiCallback {
    final AbstractChartActivity.ChartLoadTask holder;

    ChartDataCallback(AbstractChartActivity.ChartLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.i("php", "网络获取星盘数据成功-->" + data.toString());
        JSONObject item = data.optJSONObject("item");
        JSONObject item2 = data.optJSONObject("item2");
        // A partner is set only when item2 is present, so a reply without it leaves any earlier
        // partnerJson in place.
        if (item2 != null)
            holder.activity.partnerJson = AbstractChartActivity.buildItemJson(item2);
        holder.activity.personJson = AbstractChartActivity.buildItemJson(item);
        // Both JSON fields are assigned before the title and view refresh, so those calls see the
        // new values.
        holder.activity.setTitle(holder.activity.personJson, holder.activity.partnerJson, false);
        holder.activity.setViewHtmlValue();
    }

    @Override
    public void check(String message) {
        ActivityTransitions.startActivityToLoginOrBindPhone(holder.activity, message);
    }

    @Override
    public void fail(String message) {
        SilentLog.i("php", "网络获取星盘数据失败-->" + message);
        ToastUtils.show(holder.activity, message);
    }
}
