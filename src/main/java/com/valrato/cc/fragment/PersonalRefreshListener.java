/*
 * Ends both pull-down and load-more gestures right away as SUCCEED without loading anything, so
 * the layout never stays in its loading state.
 */
package com.valrato.cc.fragment;

import com.pulltorefresh.PullToRefreshLayout;

class PersonalRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    final PersonalHomepageFragment fragment;

    PersonalRefreshListener(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
