/*
 * Links the pull-to-refresh gestures of UserFollowAndFunsActivity to paging. A pull-down does
 * nothing. Load-more logs lastTime and requests the page that starts from it through loadUserPage.
 */
package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.util.SilentLog;

class FollowFunsRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final UserFollowAndFunsActivity activity;

    FollowFunsRefreshListener(UserFollowAndFunsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        SilentLog.d("follow", activity.lastTime);
        UserFollowAndFunsActivity.loadUserPage(activity, activity.lastTime);
    }
}
