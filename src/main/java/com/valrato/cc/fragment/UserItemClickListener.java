/*
 * Opens the room-user profile for the tapped entry in the room user strip. It passes that user's
 * userId and the current roomId, and the screen opens without a transition animation.
 */
package com.valrato.cc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.activity.RoomUserInfoActivity;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final RoomChatFragment fragment;

    UserItemClickListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, RoomUserInfoActivity.class);
        // position indexes fragment.roomUsers directly, so the adapter must show that list in the
        // same order.
        intent.putExtra("userId", fragment.roomUsers.get(position).getUserId());
        intent.putExtra("roomId", fragment.roomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Started for a result with request code 11111, so the activity's result handling has to
        // check for that code.
        fragment.activity.startActivityForResult(intent, 11111);
    }
}
