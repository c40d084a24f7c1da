/*
 * Closes the activity's exit dialog when clicked, without any other action.
 */
package com.valrato.cc.activity;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final RoomChatActivity activity;

    DismissClickListener2(RoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
