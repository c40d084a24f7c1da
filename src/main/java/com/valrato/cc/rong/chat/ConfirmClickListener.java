/*
 * Confirm-button handler for the activity's confirm dialog: it opens the add-doc screen with the
 * stored position as its request code, then dismisses the dialog.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MessageActivityR activity;
    final int position;

    ConfirmClickListener(MessageActivityR activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.openAddDoc(position);
        activity.dialog.dismiss();
    }
}
