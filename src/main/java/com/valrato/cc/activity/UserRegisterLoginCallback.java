/*
 * Completes a Weibo login started from UserRegisterActivity's WeiboLoginHandler. On success it
 * stores the account reply, broadcasts LoginSucess, refreshes the shared account data, returns
 * result 202601, finishes the register screen and opens MainActivity. Failures are logged and
 * shown as a toast, and check sends auth errors to the login or phone-binding screen.
 */
package com.valrato.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class UserRegisterLoginCallback extends ApiCallback {
    final UserRegisterActivity.WeiboLoginHandler owner;
    final UserRegisterActivity activity;

    UserRegisterLoginCallback(UserRegisterActivity.WeiboLoginHandler owner, UserRegisterActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        owner.registerActivity.accountData = data;
        Log.d("wlogin", " weibo " + data.toString());
        Log.i("APPLOG", "获取成功");
        Intent intent = new Intent();
        intent.setAction("LoginSucess");
        owner.registerActivity.sendBroadcast(intent);
        activity.api().refereshAccountData(data);
        activity.setResult(202601);
        activity.finish();
        // MainActivity is started from the activity that the handler holds by reference, not from
        // the register screen that was just finished.
        ActivityTransitions.startActivitySlideInRight((Activity) owner.activityRef.get(), MainActivity.class);
    }

    @Override
    public void check(String error) {
        ActivityTransitions.startActivityToLoginOrBindPhone(owner.registerActivity,error);
    }

    @Override
    public void fail(String msg) {
        Log.e("APPLOG", "获取失败：" + msg);
        ToastUtils.show(owner.registerActivity, msg);
    }
}
