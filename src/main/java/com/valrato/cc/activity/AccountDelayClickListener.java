/*
 * Click handler for an AccountManagerActivity dialog: it always dismisses the dialog first, and
 * only when type is 8 does it then show the waite_time text and call logout2.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.live.R;

class AccountDelayClickListener implements View.OnClickListener {
    final AccountManagerActivity activity;
    final int type;

    AccountDelayClickListener(AccountManagerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        // Any type other than 8 does nothing beyond the dismissal above.
        switch (type) {
            case 8:
                activity.showDialogWithText(activity.getString(R.string.waite_time));
                activity.logout2();
                return;
            default:
        }
    }
}
