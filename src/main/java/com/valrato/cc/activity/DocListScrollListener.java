/*
 * Chooses which of DocListActivity's two selection bars is visible as the list scrolls. When items
 * are selected, headerSelectLayout shows while row 0 is first visible, and selectLayout takes over
 * after that; when nothing is selected, both are hidden. Changes of scroll state are only logged.
 */
package com.valrato.cc.activity;

import android.view.View;
import android.widget.AbsListView;

import com.valrato.cc.util.SilentLog;

class DocListScrollListener implements AbsListView.OnScrollListener {
    final DocListActivity activity;

    DocListScrollListener(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        SilentLog.d("onScroll", "scrollState: " + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {

        // firstVisibleItem counts from 0. For example, firstVisibleItem 3 with selectedCount 2
        // shows only selectLayout.
        if (firstVisibleItem >= 1) {
            // Every branch sets both layouts, so after each call exactly one bar or neither is
            // visible.
            if (activity.selectedCount > 0) {
				activity.selectLayout.setVisibility(View.VISIBLE);
				activity.headerSelectLayout.setVisibility(View.GONE);
            } else {
                activity.selectLayout.setVisibility(View.GONE);
                activity.headerSelectLayout.setVisibility(View.GONE);
            }
        } else {
			if (activity.selectedCount > 0) {
				activity.selectLayout.setVisibility(View.GONE);
				activity.headerSelectLayout.setVisibility(View.VISIBLE);
            } else {
				activity.selectLayout.setVisibility(View.GONE);
				activity.headerSelectLayout.setVisibility(View.GONE);
            }
        }
    }
}
