/*
 * Reports the Weibo union binding result started from BindMbOrUnActivity's WeiboBindHandler,
 * reaching the activity through parent.activity. Success dismisses the dialog, shows "message" and
 * closes the screen. Failure dismisses the dialog and shows the reason.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联微博的结果：成功即满足关联要求，关闭页面。
 */
class UnionBindCallback extends ApiCallback {
    final BindMbOrUnActivity.WeiboBindHandler parent;

    UnionBindCallback(BindMbOrUnActivity.WeiboBindHandler parent) {
        this.parent = parent;
    }

    @Override
    public void success(JSONObject res) {
        parent.activity.dismissDialog();
        try {
            ToastUtils.show(parent.activity, res.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // finish runs outside the try, so a reply without "message" still closes the screen.
        parent.activity.finish();
    }

    @Override
    public void fail(String reason) {
        parent.activity.dismissDialog();
        ToastUtils.show(parent.activity, reason);
    }

    @Override
    public void check(String err) {
    }
}
