/*
 * Click handler for the exit button of the relogin dialog. It shows the wait dialog, clears all of
 * the app's notifications, and then starts logout.
 */
package com.valrato.cc.base;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.valrato.live.R;

/**
 * 退出登录Listener
 */
class LogoutClickListener implements View.OnClickListener{
    final BaseActivity activity;

    LogoutClickListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The wait dialog stays up until LogoutCallback dismisses it.
        activity.showDialogWithText(activity.getString(R.string.waite_time));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        activity.logout();
    }
}
