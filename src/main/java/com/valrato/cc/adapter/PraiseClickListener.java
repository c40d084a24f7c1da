/*
 * Forwards a tap on the praise button to the chat activity, passing the bound message and its
 * current ispLove value.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.model.ChatMessage;

/**
* 点赞按钮点击监听器
*/

class PraiseClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	final ChatMessage message;

	PraiseClickListener(ChatMessageAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.chatActivity.praiseListener(message, message.ispLove());//点赞
	}

}
