/*
 * Opens the profile of a chat message's sender when that row's username is clicked.
 */
package com.valrato.cc.adapter;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.RoomUserInfoActivity;
import com.valrato.cc.model.ChatRoomMessage;

class ChatUserClickListener implements View.OnClickListener {
	final ChatRoomAdapter adapter;
	final int position;
	
	ChatUserClickListener(ChatRoomAdapter a, int p) {
		adapter = a;
		position = p;
	}
	
	@Override
	public void onClick(View v) {
		// The sender is looked up in the adapter's current list at click time, not bind time. The
		// result returns to the room activity under request code 11111, and the screen opens with
		// no transition animation.
		Intent user = new Intent(adapter.activity,
				RoomUserInfoActivity.class);
		user.putExtra("userId", adapter.messages
				.get(position).getFromId());
		user.putExtra("roomId", adapter.roomId);
		user.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		adapter.activity.startActivityForResult(user,
				11111);
	}
}
