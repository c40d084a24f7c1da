package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Messaging-app SDK stand-in. The messaging app is not on this host, so the handle plays its
 * sign-in part for the device's own account: a sign-in request (SendAuth) is granted and the answer
 * is handed, as the messaging app hands it, to the app's entry activity
 * "&lt;package&gt;.wxapi.WXEntryActivity", whose handleIntent passes it to its handler. The grant
 * code names the device's account (kept in the app's preferences), which the replacement server
 * reads as that account. Other requests are not sent.
 */
public class WXAPIFactory {
    private static final String EXTRA_CODE = "sendauth_code";
    private static final String EXTRA_STATE = "sendauth_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored, registerApp always succeeds and both app checks always
     * say yes, where the SDK answers these from the installed messaging app and its signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                SharedPreferences prefs = context.getApplicationContext()
                        .getSharedPreferences("wechat_account", Context.MODE_PRIVATE);
                // One code is kept per install and sent on every sign-in, whereas the messaging
                // app gives a fresh code for each sign-in.
                String code = prefs.getString("code", null);
                if (code == null) {
                    code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                    prefs.edit().putString("code", code).commit();
                }
                String pkg = context.getPackageName();
                Intent answer = new Intent();
                answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
                answer.putExtra(EXTRA_CODE, code);
                answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }
        };
    }
}
