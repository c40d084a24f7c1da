/*
 * Shows the delete menu for a long-pressed conversation, subtracting one from the position to skip
 * the list header.
 */
package com.valrato.cc.rong.chat;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imlib.model.Conversation;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageActivityR activity;

    ItemLongClickListener(MessageActivityR activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
        if (index >= 0) {
            Conversation conversation = (Conversation) activity.adapter.getItem(index);
            activity.showConversationMenu(conversation, "delete_message");
        }
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
