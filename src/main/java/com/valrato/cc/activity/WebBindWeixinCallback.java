/*
 * Reads the user's bound accounts from a reply. When the WeChat entry is empty, it starts a WeChat
 * authorization request through the web activity's wxApi. Errors are shown as a toast and auth
 * checks are ignored.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WebBindWeixinCallback extends ApiCallback {
    final WebActivity.PageWebViewClient owner;

    WebBindWeixinCallback(WebActivity.PageWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void success(JSONObject data) {
        SilentLog.d("bind", data.toString());
        try {
            // no WeChat account bound yet: start the WeChat authorization
            if (TextUtils.isEmpty(data.getJSONObject("list").getString("weixin"))) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat sends the state value back in its response, which lets the receiver tell
                // a bind apart from other authorizations.
                req.state = "bindwx";
                owner.webActivity.wxApi.sendReq(req);
            }

        } catch (JSONException e) {
            // A missing list or weixin key lands here, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(owner.webActivity, msg);
    }

    @Override
    public void check(String error) {

    }
}
