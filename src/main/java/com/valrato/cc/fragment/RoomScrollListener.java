/*
 * Hides the new-message hint whenever the list reaches its end, and records through autoScroll
 * whether it is there.
 */
package com.valrato.cc.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * Follows the chat list's position: at the last row new messages scroll into view and the
 * new-message hint is hidden; scrolled up, new messages only show the hint.
 */
class RoomScrollListener implements AbsListView.OnScrollListener {
    final RoomChatFragment fragment;

    RoomScrollListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is at least partly visible, e.g. first 40 + 10 visible >= 50
        // total; an empty list (0 + 0 >= 0) counts as at the bottom.
        fragment.autoScroll = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (fragment.autoScroll) {
            fragment.newMsgLayout.setVisibility(View.GONE);
        }
    }
}
