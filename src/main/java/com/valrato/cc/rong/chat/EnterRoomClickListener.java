/*
 * Builds an EnterRoom request from the adapter's staff and room fields when tapped and passes it
 * to PayManager.enterRoom.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.EnterRoom;

/**
 * Enters the live room in the adapter's room fields, which the tapped row sets first.
 */
class EnterRoomClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    EnterRoomClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The adapter fields are read when the click happens, so they must already describe the
        // tapped row. num becomes the room person count, score becomes the ticket, and the room
        // user ask is always null.
        EnterRoom enterRoom = new EnterRoom();
        enterRoom.setStaffId(adapter.staffId);
        enterRoom.setSessionId(adapter.lastSessionId);
        enterRoom.setRoomId(adapter.roomId);
        enterRoom.setStaffName(adapter.staffName);
        enterRoom.setStaffIcon(adapter.staffIcon);
        enterRoom.setRoomPerson(adapter.num);
        enterRoom.setTicket(adapter.score);
        enterRoom.setRoomUserAsk(null);
        PayManager.getInstance(adapter.context).enterRoom(enterRoom);
    }
}
