package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.OffersRecord;
import com.valrato.cc.util.SilentLog;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 提现记录列表回调
class OffersRecordCallback extends ApiCallback {
    final LiveOffersRecordActivity activity;

    OffersRecordCallback(LiveOffersRecordActivity liveOffersRecordActivity) {
        this.activity = liveOffersRecordActivity;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.debug("offers", "red: " + data.toString());
        try {
            // 获取所有记录
            JSONArray list = data.getJSONArray("list");
            // total arrives in cents as a string: "1250" becomes 12.50 and shows as "¥12.50".
            // Record amounts are kept exactly as sent.
            double total = Double.parseDouble(data.getString("total")) / 100d;
            // 总提现额
            String moneyTxt = new DecimalFormat("0.00").format(total);
            this.activity.totalView.setText("¥" + moneyTxt);
            // 遍历记录
            for (int i = 0; i < list.length(); i++) {
                JSONObject mObject = list.getJSONObject(i);
                // 记录的金额
                String amounts = mObject.getString("amount");
                // 更新时间
                String date = mObject.getString("updatedTime");
                OffersRecord offersRecord = new OffersRecord();
                offersRecord.setAmount(amounts);
                offersRecord.setTime(date);
                // Records are appended to the activity's existing list, not swapped in as a new
                // one.
                this.activity.records.add(offersRecord);

            }

            this.activity.adapter.setData(this.activity.records);
        } catch (JSONException e) {
            // A missing field stops parsing. Records added so far stay in the list, but the
            // adapter is not given them.
            e.printStackTrace();
        }
    }

    @Override
    public void check(String errorCode) {

    }

    @Override
    public void fail(String message) {

    }
}
