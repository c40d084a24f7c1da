/*
 * Turns the touch events of a view into six callbacks that a subclass supplies: four swipe
 * directions, a tap and a long press. onTouch stores the event position and then passes the event
 * to a GestureDetector, whose inner listener classifies the gesture and calls the matching method.
 * A callback can read getX and getY for the position of the last event seen.
 */
package com.valrato.cc.astro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    protected float touchX;
    protected float touchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 记录最近一次触摸相对于视图的坐标
        touchX = event.getX();
        touchY = event.getY();
        // The position is stored first, so a callback fired during this call already sees this
        // event's coordinates.
        return gestureDetector.onTouchEvent(event);
    }

    public float getX() {
        return touchX;
    }

    public float getY() {
        return touchY;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling counts only if its distance along the main axis exceeds 100 pixels and its speed
         * along that axis exceeds 100 pixels per second. SWIPE_THRESHOLD_Y is the speed limit for
         * both axes.
         */
        private static final int SWIPE_THRESHOLD_X = 100;
        private static final int SWIPE_THRESHOLD_Y = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Fires on every touch-down, including the first touch of a long press or a fling,
            // because onDown precedes those callbacks.
            // Returning true claims the gesture. Otherwise the detector would not go on to report
            // the later fling or long press.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongTap();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The larger displacement picks the axis, and a tie goes to vertical. Example: diffX
            // -150, diffY 40 and velocityX -800 take the horizontal branch; 150 and 800 pass their
            // limits and diffX is negative, so onSwipeLeft fires.
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD_X && Math.abs(velocityX) > SWIPE_THRESHOLD_Y) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }

                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD_X && Math.abs(velocityY) > SWIPE_THRESHOLD_Y) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    // 由子类实现的手势回调
    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onSwipeTop();

    public abstract void onSwipeBottom();

    public abstract void onTap();

    public abstract void onLongTap();

}
