/*
 * Forwards a tap on the reply button to the chat activity's replyListener with the message the row
 * was bound to.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.model.ChatMessage;

/**
* 回复按钮点击 监听器
*/

class ReplyClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	final ChatMessage message;

	ReplyClickListener(ChatMessageAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.chatActivity.replyListener(message);//回复聊天
	}
}
