package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.live.R;

/**
 * Pull-to-refresh handler for the profile tabs; refreshing only closes the refresh state, and loading more depends
 * on the selected tab.
 */
class UserInfoRefreshListener implements
        PullToRefreshLayout.OnRefreshListener {

    final UserInfoActivity activity;

    UserInfoRefreshListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        switch (activity.selectedTabId) {
            case R.id.rl_preson_1:
                activity.funsFragment.loadMore();
                break;
            case R.id.rl_preson_2:
                // This tab has nothing more to load, so the loading state is closed right away.
                activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case R.id.rl_preson_3:
                activity.followFragment.loadMore();
                break;
        }
    }

}
