/*
 * Reacts to taps in the chat list by passing the message at the tapped position in the static
 * roomMessages list to setOwnerClick. Nothing happens when the list, or the entry at that
 * position, is null.
 */
package com.valrato.cc.fragment;

import android.view.View;
import android.widget.AdapterView;

class OwnerItemClickListener implements AdapterView.OnItemClickListener {
    final RoomChatFragment fragment;

    OwnerItemClickListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (RoomChatFragment.roomMessages != null) {
            if (RoomChatFragment.roomMessages.get(position) != null) {
                fragment.setOwnerClick(RoomChatFragment.roomMessages.get(position));
            }
        }
    }
}
