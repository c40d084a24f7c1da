/*
 * Applies a successful union-account bind to the weibo row of BindUnionAccountActivity. The
 * callback is built by UnionWeiboBindHandler along with the account id being bound. On success the
 * row shows a fixed bound label in blue1_new_cece, stops taking clicks, stores the id and toasts
 * the server message. Failure closes the dialog and toasts the reason, and check does nothing.
 */
package com.valrato.cc.activity;

import android.util.Log;

import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

/**
 * 联合账户状态变更回调。
 */
class BindUnionCallback extends ApiCallback {
    final BindUnionAccountActivity.UnionWeiboBindHandler parent;
    final String unionId;

    BindUnionCallback(BindUnionAccountActivity.UnionWeiboBindHandler parent, String unionId) {
		this.parent = parent;
		this.unionId = unionId;
	}
	@Override
    public void success(JSONObject res) {
        parent.activity.dismissDialog();
        parent.activity.weiboStatusText.setTextColor(parent.activity.getResources().getColor(R.color.blue1_new_cece));
        parent.activity.weiboStatusText.setText("\u5df2\u7ed1\u5b9a");
        parent.activity.weiboLayout.setClickable(false);
        // weiboId comes from the id passed at construction, not from the reply, and is set only on
        // this success path.
        parent.activity.weiboId = unionId;

        // A missing message key skips only the toast; the row has already been updated above.
        try {
            ToastUtils.show(parent.activity, res.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("bindunion", res.toString());
    }

    @Override
    public void fail(String reason) {
        parent.activity.dismissDialog();
        ToastUtils.show(parent.activity, reason);
    }

    @Override
    public void check(String err) {
		// DO NOTHING
    }
}
