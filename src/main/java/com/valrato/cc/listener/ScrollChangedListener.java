/*
 * Callback with a PullableScrollView's new and old scroll positions.
 */
package com.valrato.cc.listener;

import com.pulltorefresh.view.PullableScrollView;

public interface ScrollChangedListener {
    public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldX, int oldY);
}
