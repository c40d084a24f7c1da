/*
 * Handles the server reply to a follow request started by a FollowFocusClickListener. It reads
 * that listener's holder, adapter and position to hide the progress view, set the focus icon's
 * selected state and record the follow flag on the adapter's item. Success marks the item
 * followed; a failure shows the message as a toast.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FollowCallback extends ApiCallback {
	final FollowFocusClickListener listener;

	FollowCallback(FollowFocusClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void success(JSONObject serverResponse) {
		listener.holder.focusProgress.setVisibility(View.GONE);
		listener.holder.focusImage.setSelected(true);
		// The item is looked up by the position stored on the listener when it was clicked, so
		// this relies on the adapter's list still having that entry at that index.
		listener.adapter.follows.get(listener.position).setFollow(1);
	}

	@Override
	public void check(String errorMessage) {

	}

	@Override
	public void fail(String em) {
		listener.holder.focusProgress.setVisibility(View.GONE);
		// The server reports an existing follow as a failure with this exact text, so that case
		// stays followed.
		listener.holder.focusImage.setSelected("已成功关注".equals(em));
		ToastUtils.show(listener.adapter.context, em);
		listener.adapter.follows.get(listener.position).setFollow("已成功关注".equals(em) ? 1 : 0);
	}

}
