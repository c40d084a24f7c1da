/*
 * Handles the confirm-leave click. It closes the exit dialog and stops the repeating task posted
 * as tickerRunnable. It then leaves through the chat fragment, or finishes the activity when no
 * fragment exists.
 */
package com.valrato.cc.activity;

import android.view.View;

class LeaveRoomClickListener implements View.OnClickListener {
    final RoomChatActivity activity;
    
    LeaveRoomClickListener(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        if (activity.textHandler != null) {
            // Removing the callbacks stops the repeating ticks so they do not continue after
            // leaving.
            activity.textHandler.removeCallbacks(activity.tickerRunnable);
        }
        if (RoomChatActivity.chatFragment != null) {
            RoomChatActivity.chatFragment.leaveRoom();
        } else {
            activity.finish();
        }
    }
}
