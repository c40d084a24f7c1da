/*
 * Pull-to-refresh handler for WebActivity that loads nothing: both a pull and a load-more close
 * the refresh indicator at once, as a success.
 */
package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;

class WebRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final WebActivity activity;

    WebRefreshListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
