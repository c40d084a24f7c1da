/*
 * Handles the server reply to logout. On success it resets account data, broadcasts
 * "logoutSuccess", clears app data and databases, and opens the guide screen. It then ends the
 * process. On failure it hides the wait dialog and shows the error.
 */
package com.valrato.cc.base;

import android.content.Intent;

import com.valrato.cc.activity.GuidActivityNew;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CacheCleaner;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 退出登录回调
 */
class LogoutCallback extends ApiCallback {
    final BaseActivity activity;

    LogoutCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void success(JSONObject obj) {
        // Resets account data and sends the broadcast before the caches and databases are wiped.
        activity.api().resetAccountData(activity);
        Intent mIntent = new Intent();
        mIntent.setAction("logoutSuccess");
        activity.sendBroadcast(mIntent);
        CacheCleaner.cleanApplicationData(activity.getApplicationContext());//清理缓存
        CacheCleaner.cleanDatabases(activity.getApplicationContext());
        activity.dismissDialog();
        Intent intent = new Intent(activity, GuidActivityNew.class);
        intent.putExtra("from","logout");
        ActivityTransitions.startActivitySlideInRight(activity, intent);
        // Ends the whole process right after the guide screen is requested, so no in-memory state
        // from the old session survives.
        System.exit(0);
    }

    @Override
    public void fail(String err) {
        activity.dismissDialog();
        ToastUtils.show(activity, err);
    }

    @Override
    public void check(String err) {

    }
}
