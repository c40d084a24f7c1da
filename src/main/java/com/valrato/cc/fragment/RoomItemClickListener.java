/*
 * Opens a live room when a list row is tapped. It copies the matching ChatRoom's staff, session,
 * room, audience and ticket fields, plus the fragment's askUser, into an EnterRoom and passes it
 * to PayManager.
 */
package com.valrato.cc.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.EnterRoom;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final LiveRoomFragment fragment;

    RoomItemClickListener(LiveRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Row positions are offset by one from list indexes. Row 0 is skipped, and row 3 maps to
        // chatRooms index 2, which must exist; taps past the end are ignored.
        if (position > 0 && fragment.chatRooms.size() > position - 1) {
            EnterRoom enterRoom = new EnterRoom();
            enterRoom.setStaffId(fragment.chatRooms.get(position - 1).getStaffId());
            enterRoom.setSessionId(fragment.chatRooms.get(position - 1).getSessionId());
            enterRoom.setRoomId(fragment.chatRooms.get(position - 1).getRoomId());
            enterRoom.setStaffName(fragment.chatRooms.get(position - 1).getStaffName());
            enterRoom.setStaffIcon(fragment.chatRooms.get(position - 1).getStaffIcon());
            enterRoom.setRoomPerson(fragment.chatRooms.get(position - 1).getRoomPerson());
            enterRoom.setTicket(fragment.chatRooms.get(position - 1).getTicket());
            enterRoom.setRoomUserAsk(fragment.askUser);
            PayManager.getInstance(fragment.activity).enterRoom(enterRoom);
        }
    }
}
