/*
 * Receives the result of a Weixin authorization. onCreate passes the launching intent to the SDK
 * with this activity as the handler. onResp then sends the returned code either to the bind call
 * or to the login call. Each callback finishes the activity on every outcome, after showing a
 * toast, sending a broadcast or opening the next screen.
 */
package com.valrato.live.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 微信授权结果：state 为 "bindwx" 时绑定微信，其余为微信登录
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is treated as an authorization response.
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        // TextUtils.equals accepts a null state, which then falls through to login.
        if (TextUtils.equals(auth.state, "bindwx")) {
            api().userBindWeixin(auth.code, new WeixinBindCallback());
        } else {
            api().weixinlog(auth.code, new WeixinLoginCallback());
        }
    }

    /**
     * 微信登录：保存账号并发送登录成功广播
     */
    class WeixinLoginCallback extends ApiCallback {
        @Override
        public void success(JSONObject data) {
            Log.d("xlogin", "weixin login");
            // The data is handed to refereshAccountData before the broadcast goes out, so
            // receivers run after that call.
            api().refereshAccountData(data);
            sendBroadcast(new Intent("LoginSucess"));
            finish();
        }

        @Override
        public void fail(String message) {
            ToastUtils.show(WXEntryActivity.this, message);
            finish();
        }

        @Override
        public void check(String url) {
            // check passes its url on to the screen for logging in or binding a phone.
            ActivityTransitions.startActivityToLoginOrBindPhone(WXEntryActivity.this, url);
            finish();
        }
    }

    /**
     * 绑定微信：记下已绑定，通知收益页和网页刷新
     */
    class WeixinBindCallback extends ApiCallback {
        @Override
        public void success(JSONObject data) {
            // Stored as the text "true" through AppConfig.setvar, before either broadcast goes
            // out.
            AppConfig.setvar("bindWX", "true");
            ToastUtils.show(WXEntryActivity.this, data.optString("message"));
            sendBroadcast(new Intent("LoginSucess"));
            sendBroadcast(new Intent("WebRefresh"));
            finish();
        }

        @Override
        public void fail(String message) {
            ToastUtils.show(WXEntryActivity.this, message);
            finish();
        }

        @Override
        public void check(String err) {
            // A check answer only closes the screen, with no message.
            finish();
        }
    }
}
