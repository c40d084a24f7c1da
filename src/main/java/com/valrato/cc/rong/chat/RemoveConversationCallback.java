/*
 * Completes a conversation deletion. On success it reloads the activity's list, then clears the
 * stored messages of the removed private conversation; errors are ignored.
 */
package com.valrato.cc.rong.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class RemoveConversationCallback extends RongIMClient.ResultCallback<Boolean> {
    final DeleteDialogListener owner;

    RemoveConversationCallback(DeleteDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean b) {
        owner.activity.loadConversations();
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, owner.conversation.getTargetId());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
