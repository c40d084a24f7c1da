/*
 * The scroll view reports itself pullable only while its switch is on and it cannot scroll further
 * in that direction.
 */
package com.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pulltorefresh.Pullable;

/**
 * The content of a PullToRefreshLayout as a scroll view: it may be pulled down at its top and up at its
 * bottom, each only while switched on (both are on by default).
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Switching off stops only new pulls; a pull already open goes on, because the layout asks
     * only when one starts.
     */
    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false at the top. Content too short to scroll is at both
        // edges, so both pulls are allowed.
        return canPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return canPullUp && !canScrollVertically(1);
    }
}
