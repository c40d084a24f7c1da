package com.valrato.cc.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawCallback extends ApiCallback {
    final LiveOffersActivity activity;

    WithdrawCallback(LiveOffersActivity liveOffersActivity) {
        this.activity = liveOffersActivity;
    }

    /**
     * The dialog closes first on every path. Only a redStatus of "1" counts as success. The money
     * value is shown with two decimals, e.g. 5.5 as "5.50".
     */
    @Override
    public void success(JSONObject data) {
        this.activity.dismissDialog();
        SilentLog.debug("offers", "send red: " + data.toString());
        try {
            if (TextUtils.equals(data.getString("redStatus"), "1")) {// 提现成功
                Intent intent = new Intent(this.activity, LiveOffersSuccessActivity.class);
                intent.putExtra("wxName", this.activity.wxName);
                intent.putExtra("money", new DecimalFormat("0.00").format(data.getDouble("money")));
                // The offers screen finishes before the success screen opens, so going back does
                // not return to it.
                this.activity.finish();
                ActivityTransitions.startActivitySlideInRight(this.activity, intent);
            } else {
                ToastUtils.show(this.activity, "提现失败，请稍后再试");
            }
        } catch (JSONException e) {
            // A missing redStatus or money field shows the user no message.
            e.printStackTrace();
        }
    }

    @Override
    public void check(String errorCode) {

    }

    @Override
    public void fail(String message) {
        this.activity.dismissDialog();
        // 提现失败，提示信息
        ToastUtils.show(this.activity, message);
    }
}
