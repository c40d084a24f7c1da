/*
 * Click handler that closes the BindMbOrUnActivity it was built with, used as its back action.
 */
package com.valrato.cc.activity;

import android.view.View;

/**
 * 返回
 */
class FinishClickListener implements View.OnClickListener {

	final BindMbOrUnActivity activity;

	FinishClickListener(BindMbOrUnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
