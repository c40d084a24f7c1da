/*
 * Click handler for the fragment's exit dialog: it dismisses exitDialog, then calls leaveRoom, and
 * only after that records a click_live_end user event through EventTracker.
 */
package com.valrato.cc.fragment;

import android.view.View;

import com.valrato.cc.cache.EventTracker;

class LeaveRoomClickListener implements View.OnClickListener {

    final RoomChatFragment fragment;

    LeaveRoomClickListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitDialog.dismiss();
        fragment.leaveRoom();
        EventTracker.getInstance(fragment.activity).addUserEvent("click_live_end");
    }
}
