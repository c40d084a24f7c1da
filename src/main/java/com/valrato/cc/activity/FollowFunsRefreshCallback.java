/*
 * Works like FollowFunsLoadCallback but shows no toast on failure. A success closes the dialog,
 * parses the users through parseUsers and reports SUCCEED. A failure closes the dialog and reports
 * FAIL, and the server message is dropped.
 */
package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;

import org.json.JSONObject;

class FollowFunsRefreshCallback extends ApiCallback
{
    final UserFollowAndFunsActivity activity;

    FollowFunsRefreshCallback(UserFollowAndFunsActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        activity.dismissDialog();

        UserFollowAndFunsActivity.parseUsers(activity, json);
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override public void fail(String message)
    {
        activity.dismissDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
