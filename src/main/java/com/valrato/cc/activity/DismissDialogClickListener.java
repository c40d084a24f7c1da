/*
 * Click handler that closes the user-info screen's blacklist dialog, leaving any other dialog on
 * that screen open.
 */
package com.valrato.cc.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    DismissDialogClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.blacklistDialog.dismiss();
    }
}
