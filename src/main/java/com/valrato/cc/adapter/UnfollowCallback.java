/*
 * Handles the reply to an unfollow request for the row a FollowFocusClickListener points at.
 * Success and failure both hide the progress view, deselect the focus icon and set the item's
 * follow flag to 0. Failure also shows the server's message as a toast, and success logs the raw
 * response.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class UnfollowCallback extends ApiCallback {
	final FollowFocusClickListener listener;

	UnfollowCallback(FollowFocusClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void success(JSONObject serverResponse) {// 成功响应
		listener.holder.focusProgress.setVisibility(View.GONE);
		SilentLog.debug("follow", serverResponse.toString());
		listener.holder.focusImage.setSelected(false);
		listener.adapter.follows.get(listener.position).setFollow(0);
	}

	@Override
	public void check(String errorMessage) {
	}

	@Override
	public void fail(String em) {
		listener.holder.focusProgress.setVisibility(View.GONE);
		listener.holder.focusImage.setSelected(false);
		listener.adapter.follows.get(listener.position).setFollow(0);
		ToastUtils.show(listener.adapter.context, em);
	}
}
