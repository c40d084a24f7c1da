/*
 * Finishes a follow or fan list request. Success dismisses the dialog, parses the users and ends
 * the refresh as SUCCEED; failure dismisses the dialog and ends it as FAIL. Each use of the
 * refresh layout is guarded because it may be null.
 */
package com.valrato.cc.fragment;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;

import org.json.JSONObject;

class UserFollowFunsCallback extends ApiCallback {
    final UserFollowAndFunsFragment fragment;

    UserFollowFunsCallback(UserFollowAndFunsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json) {
        fragment.activity.dismissDialog();
        fragment.parseUsers(json);
        if (fragment.refreshLayout != null)
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void check(String comment) {
        // A check result ends the refresh as SUCCEED but does not dismiss the dialog.
        if (fragment.refreshLayout != null)
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void fail(String err) {
        fragment.activity.dismissDialog();
        if (fragment.refreshLayout != null)
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
