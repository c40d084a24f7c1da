package com.valrato.cc.activity;

import android.content.Intent;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CacheCleaner;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 用户注销回调
 */
class OptionLogoutCallback extends ApiCallback {
    final OptionActivity activity;

    OptionLogoutCallback(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    /**
     * Account data, app data and databases are cleared before the guide screen starts with
     * from=logout.
     */
    @Override
    public void success(JSONObject data) {// 重置Account数据
        this.activity.api().resetAccountData(this.activity);
        CacheCleaner.cleanApplicationData(this.activity.getApplicationContext());
        CacheCleaner.cleanDatabases(this.activity.getApplicationContext());
        // 注销后跳转至引导界面
        Intent i = new Intent(this.activity, GuidActivityNew.class);
        i.putExtra("from", "logout");
        ActivityTransitions.startActivityForResultSlideInRight(this.activity, i, 7070);
        this.activity.dismissDialog();
        // Ends the process right after starting the guide screen, dropping all in-memory state.
        System.exit(0);
    }

    @Override
    public void check(String errorCode) {
        ActivityTransitions.startActivityToLoginOrBindPhone(this.activity, errorCode);
    }

    @Override
    public void fail(String message) {
        // 提示注销失败
        this.activity.dismissDialog();
        ToastUtils.show(this.activity, message);
    }
}
