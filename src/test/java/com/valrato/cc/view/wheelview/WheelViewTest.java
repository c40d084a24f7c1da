/*
 * Checks a WheelView laid out in a Robolectric activity. A scripted drag must move its current
 * item and report the change to an OnWheelChangedListener, and setCurrentItem and a shorter
 * adapter must clamp the index while the wheel is not cyclic and wrap it once it is. Each test
 * builds a fresh activity and wheel through wheel(). drag() replays a touch gesture and then runs
 * the main looper, so anything the wheel posted there finishes before the asserts.
 */
package com.valrato.cc.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /**
     * Filled by the listener with "old>new" strings. JUnit creates a new instance for each test,
     * so every test starts with an empty list.
     */
    private final List<String> changes = new ArrayList<String>();

    @Test
    public void dragTurnsTheWheelAndTellsTheListener() {
        WheelView wheel = wheel(31);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        // Rows are 100 px high: a drag of 1.3 rows up moves one row on, then it settles.
        drag(wheel, -130);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>1]", changes.toString());

        // Not cyclic: dragging far down stops at the first row.
        drag(wheel, 450);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void indexesOutsideTheRowsWrapOrClamp() {
        WheelView wheel = wheel(31);
        // Index 40 lies past the last of 31 rows (index 30), and the assert expects it clamped
        // there because the wheel is not cyclic yet.
        wheel.setCurrentItem(40);
        assertEquals(30, wheel.getCurrentItem());
        // The day wheel gets a 30-day month: day 31 becomes day 30.
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(wheel.getContext(), days(30)));
        assertEquals(29, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // With 30 rows, -1 wraps to 29, the last row, instead of clamping to 0.
        wheel.setCurrentItem(-1);
        assertEquals(29, wheel.getCurrentItem());
    }

    /**
     * Layout params of 300 by 500 with five visible items give the 100 px rows that the drag
     * distances in the first test assume. Idling the main looper runs the layout before the wheel
     * is used.
     */
    private WheelView wheel(int days) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, days(days)));
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, 500));
        shadowOf(Looper.getMainLooper()).idle();
        return wheel;
    }

    private static String[] days(int count) {
        String[] days = new String[count];
        for (int i = 0; i < count; i++) {
            // i + 1 is summed as a number before the text is appended, so index 0 gives "1日" and
            // not "01日".
            days[i] = i + 1 + "日";
        }
        return days;
    }

    /**
     * Presses at (50, 250), the middle of the 500 px tall view, moves by dy at 500 ms, and lifts
     * at the same point at 1500 ms, so the last two events carry no motion between them. Idling
     * for a second lets the wheel settle on a row.
     */
    private static void drag(WheelView wheel, int dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 250 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, 250 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
