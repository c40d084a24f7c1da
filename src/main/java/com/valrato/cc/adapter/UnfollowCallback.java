package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.FollowOrFuns;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class UnfollowCallback extends ApiCallback {
	final FollowFocusClickListener holder;

	UnfollowCallback(FollowFocusClickListener bean) {
		holder = bean;
	}

	@Override
	public void success(JSONObject serverResponse) {// 成功响应
		holder.holder.focusProgress.setVisibility(View.GONE);
		SilentLog.debug("follow", serverResponse.toString());
		holder.holder.focusImage.setSelected(false);
		((FollowOrFuns) holder.outer.follows.get(holder.position)).setFollow(0);
	}

	@Override
	public void check(String errorMessage) {
	}

	@Override
	public void fail(String em) {
		holder.holder.focusProgress.setVisibility(View.GONE);
		holder.holder.focusImage.setSelected(false);
		((FollowOrFuns) holder.outer.follows.get(holder.position)).setFollow(0);
		ToastUtils.show(holder.outer.context, em);
	}
}
