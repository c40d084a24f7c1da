/*
 * Handles the reply to a login from the new login screen. On success it records analytics,
 * broadcasts a LoginSucess action, refreshes the stored account data, flags the document list for
 * refresh, and returns a result before closing. On failure it records the failure and toasts the
 * error.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class LoginCallback extends ApiCallback {

    final UserLoginActivityNew activity;

    LoginCallback(UserLoginActivityNew activity) {
        this.activity = activity;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {
        // The login response carries account data, so it is not written to the log
        Log.d("trend", "login success");
        EventTracker.getInstance(activity).addUserEvent("click_login_success");
        MobclickAgent.onEvent(activity, "selflog");
        Intent intent = new Intent();
        intent.setAction("LoginSucess");
        //发送消息
        activity.sendBroadcast(intent);

        activity.dismissDialog();
        // The account data is refreshed from this reply before the screen finishes, so anything
        // opened afterwards sees the logged-in account.
        activity.api().refereshAccountData(result);


        AppConfig.setvar("doc_refresh", "true");
        Log.d("HomeFrag", "login1");

        //关闭登录界面
        activity.setResult(7071);
        activity.finish();
        //跳转
        if (activity.getIntent().getBooleanExtra("login", false)) {
            Log.d("HomeFrag", "login2");
            ActivityTransitions.startActivitySlideInRight(activity, MainActivity.class, true);
        }

    }

    public void fail(String e) {
        activity.dismissDialog();
        EventTracker.getInstance(activity).addUserEvent("click_login_fail");
        ToastUtils.show(activity, e);
        Log.d("trend", e);
    }

}
