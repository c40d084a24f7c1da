/*
 * Click handler that only dismisses the fragment's exitDialog; it neither calls leaveRoom nor
 * records any event.
 */
package com.valrato.cc.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final RoomChatFragment fragment;

    CancelClickListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitDialog.dismiss();
    }
}
