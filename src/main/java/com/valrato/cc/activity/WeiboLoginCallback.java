package com.valrato.cc.activity;

import android.content.Intent;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 封装微博回调接口
 */
class WeiboLoginCallback extends ApiCallback {
    final GuidActivityNew.WeiboLoginHandler holder;
    final GuidActivityNew activity;

    WeiboLoginCallback(GuidActivityNew.WeiboLoginHandler weiboLoginHandler, GuidActivityNew guidActivityNew) {
        this.holder = weiboLoginHandler;
        this.activity = guidActivityNew;
    }

    /**
     * Stores the returned account on the handler's activity and broadcasts the "LoginSucess"
     * action. It then passes the same data to the API layer and sets result code 202601.
     */
    @Override
    public void success(JSONObject data) {
        activity.accountJson = data;
        Log.d("wlogin", " weibo " + data.toString());
        Log.i("VALRATO", "获取成功");
        Intent i = new Intent();
        i.setAction("LoginSucess");
        // 发送广播

        activity.sendBroadcast(i);
        this.activity.api().refereshAccountData(data);
        this.activity.setResult(202601);
    }

    /**
     * Hands the url to the login-or-bind-phone flow, started from the activity.
     */
    @Override
    public void check(String url) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, url);
    }

    @Override
    public void fail(String message) {
        Log.e("VALRATO", "获取失败：" + message);
        ToastUtils.show(activity, message);
    }
}
