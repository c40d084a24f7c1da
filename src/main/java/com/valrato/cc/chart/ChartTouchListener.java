/*
 * Relays gestures detected by the SwipeTouchListener base to the chart activity. Taps and long
 * taps pass the touch point, and swipes pass only their direction after logging it.
 */
package com.valrato.cc.chart;

import com.valrato.cc.astro.SwipeTouchListener;
import com.valrato.cc.util.SilentLog;

class ChartTouchListener extends SwipeTouchListener {
    final AbstractChartActivity activity;

    ChartTouchListener(AbstractChartActivity abstractChartActivity) {
        activity = abstractChartActivity;
    }

    @Override
    public void onTap() {
        // The casts truncate toward zero, so a touch at 120.7 becomes 120, which fits the
        // activity's int parameters.
        int x = (int) getX();
        int y = (int) getY();
        activity.onChartTap(x, y);
    }

    @Override
    public void onLongTap() {
        int x = (int) getX();
        int y = (int) getY();
        activity.onChartLongTap(x, y);
    }

    @Override
    public void onSwipeRight() {
        // Swipe handlers log a direction tag so gesture detection can be followed in the log.
        SilentLog.i("TOUCH", "RIGHT");
        activity.onChartSwipeRight();
    }

    @Override
    public void onSwipeLeft() {
        SilentLog.i("TOUCH", "LEFT");
        activity.onChartSwipeLeft();
    }

    @Override
    public void onSwipeTop() {
        SilentLog.i("TOUCH", "TOP");
        activity.onChartSwipeTop();
    }

    @Override
    public void onSwipeBottom() {
        SilentLog.i("TOUCH", "BOTTOM");
        activity.onChartSwipeBottom();
    }
}
