/*
 * Consumes every long click by returning true, so chat rows get no long-press action.
 */
package com.valrato.cc.adapter;

import android.view.View;

class NoopLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;

	NoopLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
