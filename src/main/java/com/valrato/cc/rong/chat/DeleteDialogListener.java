/*
 * Handles a tap in the conversation menu dialog. Only the first item acts, and only when it is the
 * delete entry. It starts an asynchronous removal of the private conversation, and the removal's
 * callback reloads the list.
 */
package com.valrato.cc.rong.chat;

import android.content.DialogInterface;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class DeleteDialogListener implements DialogInterface.OnClickListener {
    final MessageActivityR activity;
    final Conversation conversation;


    DeleteDialogListener(MessageActivityR activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Item 0 only deletes when dialogItems holds the delete label; a null conversation
                // is skipped.
                if ("删除".equals(activity.dialogItems[0])) {
                    if (conversation != null) {
                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), new RemoveConversationCallback(this));
                    }
                }
                break;
            default:
                break;
        }
    }
}
