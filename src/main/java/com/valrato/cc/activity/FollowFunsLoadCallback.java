/*
 * Finishes a user-page request for UserFollowAndFunsActivity. A success parses the reply into the
 * activity through parseUsers and closes the dialog. A failure closes the dialog and shows the
 * server message as a toast.
 */
package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FollowFunsLoadCallback extends ApiCallback
{
    final UserFollowAndFunsActivity activity;

    FollowFunsLoadCallback(UserFollowAndFunsActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        UserFollowAndFunsActivity.parseUsers(activity, json);
        activity.dismissDialog();

        // Both branches report to refreshLayout, so every request ends the layout's refresh with
        // SUCCEED or FAIL.
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override public void fail(String message)
    {
        activity.dismissDialog();
        ToastUtils.show(activity, message);

        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
