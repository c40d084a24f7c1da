/*
 * Click handler for the re-login button. It closes the relogin dialog and starts a new chat login
 * through the RongChatManager singleton.
 */
package com.valrato.cc.base;

import android.view.View;

import com.valrato.cc.cache.RongChatManager;

/**
 * 重新登录Listener
 */
class ReLoginClickListener implements View.OnClickListener{
    final BaseActivity activity;

    ReLoginClickListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.reloginDialog.dismiss();
        RongChatManager.getInstance().loginRong();//去融云登录
    }
}
