/*
 * Handles the reply to a charge request. On success it records the price and order number in
 * PayManager's static fields and starts the payment screen with the charge JSON. On failure it
 * closes the dialog and shows the message.
 */
package com.valrato.cc.cache;

import android.content.ComponentName;
import android.content.Intent;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付凭据的回调
 */
class PingChargeCallback extends ApiCallback {
    final PayManager payManager;
    final long sellingPrice;

    PingChargeCallback(PayManager payManager, long sellingPrice) {
        this.payManager = payManager;
        this.sellingPrice = sellingPrice;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("ping", obj.toString());
        try {
            // The price is stored before order_no is read, so a reply without order_no keeps the
            // new price but the previous order number, and the payment screen still starts.
            PayManager.chargeValue = this.sellingPrice;
            PayManager.orderNo = obj.getString("order_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        String packageName = PayManager.activity.getPackageName();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", obj.toString());
        // 10000 equals PayManager.REQUEST_PAY, the code handlePayResult checks for.
        PayManager.activity.startActivityForResult(intent, 10000);
    }

    @Override
    public void fail(String message) {
        // Closes the dialog opened by getPingCharge, because no payment screen will return a
        // result in this case.
        PayManager.activity.dismissDialog();
        ToastUtils.show(PayManager.activity, message);
    }

    @Override
    public void check(String message) {
    }
}
