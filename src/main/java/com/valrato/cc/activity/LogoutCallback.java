/*
 * Handles the logout reply. Success resets account data and clears the application data and
 * databases. It then dismisses the dialog, starts GuidActivityNew with "from" set to "logout", and
 * ends the process with System.exit(0). check hands off to the login-or-bind-phone flow, and fail
 * shows the error after dismissing the dialog.
 */
package com.valrato.cc.activity;

import android.content.Intent;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CacheCleaner;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class LogoutCallback extends ApiCallback {
    final AccountManagerActivity activity;
    
    LogoutCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        // Account data is reset before the cache is wiped; both use the activity's context before
        // the next screen is started.
        activity.api().resetAccountData(activity);
        //--------- 清除缓存
        CacheCleaner.cleanApplicationData(activity.getApplicationContext());
        CacheCleaner.cleanDatabases(activity.getApplicationContext());
        activity.dismissDialog();
        Intent intent = new Intent(activity, GuidActivityNew.class);
        intent.putExtra("from", "logout");
        ActivityTransitions.startActivityForResultSlideInRight(activity, intent, 7070);
        
        // The process exits right after the start request, so nothing after this line runs.
        System.exit(0);
    }
    
    @Override
    public void check(String msg) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, msg);
    }
    
    @Override
    public void fail(String error) {
        activity.dismissDialog();
        ToastUtils.show(activity, error);
        
    }
}
