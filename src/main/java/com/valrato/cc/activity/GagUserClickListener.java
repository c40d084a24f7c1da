/*
 * Click handler that shows a progress dialog and sends a gag request for the viewed user, with
 * GagUserCallback2 handling the reply.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.util.SilentLog;

class GagUserClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    GagUserClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The dialog opened here is closed by GagUserCallback2 in both success and fail.
        activity.showDialog();
        SilentLog.d("chatRoom", "userId: " + activity.userId);
        activity.api().roomGagUser(
                "", "",
                activity.userId, new GagUserCallback2(GagUserClickListener.this));
    }
}
