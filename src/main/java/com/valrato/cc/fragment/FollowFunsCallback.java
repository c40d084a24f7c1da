/*
 * Completes a follow or fans list request for UserFollowAndFunsFragment. On success the JSON goes
 * to parseUsers and the progress dialog closes. On failure the dialog closes and the error is
 * shown as a toast. Both paths also end a pull-to-refresh when the layout exists, marking it
 * succeeded or failed.
 */
package com.valrato.cc.fragment;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FollowFunsCallback extends ApiCallback {
    final UserFollowAndFunsFragment fragment;

    FollowFunsCallback(UserFollowAndFunsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject obj) {
        fragment.parseUsers(obj);
        fragment.activity.dismissDialog();
        if (fragment.refreshLayout != null){
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void fail(String error) {
        fragment.activity.dismissDialog();
        ToastUtils.show(fragment.activity, error);
        if (fragment.refreshLayout != null){
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void check(String error) {
        // check marks the refresh as succeeded but does not dismiss the dialog or parse anything.
        if (fragment.refreshLayout != null){
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
