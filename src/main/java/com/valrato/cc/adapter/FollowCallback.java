package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.FollowOrFuns;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FollowCallback extends ApiCallback {
	final FollowFocusClickListener holder;

	FollowCallback(FollowFocusClickListener bean) {
		holder = bean;
	}

	@Override
	public void success(JSONObject serverResponse) {
		holder.holder.focusProgress.setVisibility(View.GONE);
		holder.holder.focusImage.setSelected(true);
		((FollowOrFuns) holder.outer.follows.get(holder.position)).setFollow(1);
	}

	@Override
	public void check(String errorMessage) {

	}

	@Override
	public void fail(String em) {
		holder.holder.focusProgress.setVisibility(View.GONE);
		// The server reports an existing follow as a failure with this exact text, so that case
		// stays followed.
		holder.holder.focusImage.setSelected("已成功关注".equals(em));
		ToastUtils.show(holder.outer.context, em);
		((FollowOrFuns) holder.outer.follows.get(holder.position)).setFollow("已成功关注".equals(em) ? 1 : 0);
	}

}
