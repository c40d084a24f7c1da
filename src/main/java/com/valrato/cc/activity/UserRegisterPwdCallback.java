/*
 * Handles the reply to the password step of registration. Success refreshes the stored account
 * data, flags the record list for refresh, returns result 7071, logs a success event and finishes;
 * failure shows the message as a toast and logs a failure event. Each path, check included, closes
 * the progress dialog.
 */
package com.valrato.cc.activity;

import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class UserRegisterPwdCallback extends ApiCallback {
    final UserRegisterPwdActivity activity;

    UserRegisterPwdCallback(UserRegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        activity.api().refereshAccountData(data);
        AppConfig.setvar("doc_refresh", "true");
        activity.dismissDialog();
        activity.setResult(7071);
        EventTracker.getInstance(activity).addUserEvent("click_regist_success");
        activity.finish();
    }

    @Override
    public void check(String error) {
        activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(activity,error);
    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(activity, msg);
        EventTracker.getInstance(activity).addUserEvent("click_regist_fail");
        activity.dismissDialog();
    }
}
