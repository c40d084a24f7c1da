/*
 * Dismisses the activity's shared confirm dialog when its cancel button is tapped, and does
 * nothing else.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MessageActivityR activity;

    CancelClickListener(MessageActivityR activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
