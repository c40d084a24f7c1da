/*
 * Drives PullToRefreshLayout on Robolectric with synthetic touches and checks where the pulled
 * PullableListView sits afterwards. The head view (child 0) sets the scale: a pull of its height
 * must spring back without calling onRefresh. A pull of three times its height must call onRefresh
 * once and hold the list one head height down until refreshFinish lets it close. Idling the main
 * looper for fixed spans lets the layout's animations run between checks.
 */
package com.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pulltorefresh.view.PullableListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest {

    /**
     * Counts onRefresh calls; it is an instance field so the anonymous listener can increment it.
     */
    private int refreshes;

    @Test
    public void pullPastTheHeadRefreshesUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        // Runs what is already queued on the main looper, such as the pending layout pass, so the
        // head has a height before it is read.
        idle(0);
        int head = layout.getChildAt(0).getHeight();

        // A short pull springs back without a refresh.
        drag(layout, head);
        idle(500);
        assertEquals(0, refreshes);
        assertEquals(0, list.getTop());

        // Past the head (the finger travels twice the pull) it refreshes and stays open.
        drag(layout, 3 * head);
        idle(500);
        assertEquals(1, refreshes);
        assertEquals(head, list.getTop());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Two seconds leave time for whatever the layout runs after refreshFinish before the list
        // must be back at 0.
        idle(2000);
        assertEquals(0, list.getTop());
    }

    /** A finger pulls the layout down (up when negative) by the distance and lets go. */
    public static void drag(PullToRefreshLayout layout, int distance) {
        // All three events share t as their down time and are 100 ms apart. The finger starts at y
        // = 10, so a negative distance moves it up past its start.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
