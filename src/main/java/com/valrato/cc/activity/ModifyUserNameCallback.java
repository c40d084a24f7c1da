package com.valrato.cc.activity;

import android.content.Intent;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 修改用户名处理的回调
 */
class ModifyUserNameCallback extends ApiCallback {
    final ModifyUserNameActivity activity;

    ModifyUserNameCallback(ModifyUserNameActivity modifyUserNameActivity) {
        this.activity = modifyUserNameActivity;
    }

    /**
     * Saves the new name locally and returns it to the caller with result code 8082 before
     * finishing.
     */
    @Override
    public void success(JSONObject data) {
        this.activity.dismissDialog();
        AppConfig.setvar("userName", this.activity.userName);
        // 修改成功后返回
        Intent i = new Intent();
        i.putExtra("userName", this.activity.userName);
        this.activity.setResult(8082, i);
        this.activity.finish();
    }

    /**
     * The server asked for login or phone binding; the dialog is closed before leaving the screen.
     */
    @Override
    public void check(String errorCode) {
        this.activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(this.activity, errorCode);
    }

    @Override
    public void fail(String message) {
        this.activity.dismissDialog();
        ToastUtils.show(this.activity, message);
    }
}
