/*
 * Maps pull gestures onto paged room loading. A pull-down reloads page 0 and resets the counter.
 * Load-more increments the counter before loading, so after a refresh the pages requested run 1,
 * 2, 3.
 */
package com.valrato.cc.fragment;

import com.pulltorefresh.PullToRefreshLayout;

class LiveRoomRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final LiveRoomFragment fragment;

    LiveRoomRefreshListener(LiveRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadChatRooms(0);
        fragment.counter = 0;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        fragment.counter++;
        fragment.loadChatRooms(fragment.counter);
    }
}
