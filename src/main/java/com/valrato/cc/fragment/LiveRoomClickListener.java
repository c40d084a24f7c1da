/*
 * Receives clicks for a LiveRoomFragment; its onClick takes no action.
 */
package com.valrato.cc.fragment;

import android.view.View;

class LiveRoomClickListener implements View.OnClickListener {
    final LiveRoomFragment fragment;

    LiveRoomClickListener(LiveRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
