/*
 * Pull-to-refresh handler for AstroDetailReadindActivity. A pull reloads the readings only when
 * the pending flag is set, which AstroReadingCallback does on success; otherwise it just closes
 * the spinner. Load-more does nothing.
 */
package com.valrato.cc.activity;

import com.pulltorefresh.PullToRefreshLayout;

class AstroRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final AstroDetailReadindActivity activity;

    AstroRefreshListener(AstroDetailReadindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (activity.pending) {
            activity.loadReadings();
        } else {
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

}
