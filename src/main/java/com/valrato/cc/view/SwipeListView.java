/*
 * Tracks one row per gesture: on down, onInterceptTouchEvent records the touch point and the row
 * under it, and a horizontal move past the touch slop takes the gesture from that row's children.
 * onTouchEvent then scrolls the row's contents and on release snaps it fully open or shut, with
 * openRow remembering which row is open.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left under the finger to show the buttons that lie to the right of each
 * row (rightViewWidth wide). Let go past half-way, the row stays open; resetView closes it. Only
 * one row is open at a time.
 */
public class SwipeListView extends ListView {
    /**
     * Stays 0 until set, which clamps every slide to nothing.
     */
    private int rightViewWidth;
    private boolean headerViewCanSwipe = true;
    private final int touchSlop;

    private View touchedRow;
    private View openRow;
    private float downX;
    private float downY;
    private int startScrollX;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setHeaderViewCanSwipe(boolean canSwipe) {
        headerViewCanSwipe = canSwipe;
    }

    /**
     * Closes the open row.
     */
    public void resetView() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = rowAt((int) downX, (int) downY);
                if (openRow != null && openRow != touchedRow) {
                    resetView();
                }
                // Starting from the row's current scroll lets an open row be dragged closed from
                // where it is rather than from 0.
                startScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The horizontal move has to pass the slop and outweigh the vertical one;
                // intercepting sends a cancel to the child that had the touch.
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                if (Math.abs(dy) > touchSlop) {
                    resetView();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            // Reached when no child took the down, so interception never ran; the same swipe test
            // is made here instead.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null
                    && Math.abs(ev.getX() - downX) > touchSlop
                    && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // The cancel copy ends ListView's own handling of the gesture, such as a pressed
                // row or a started scroll.
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: down at x 300 on a closed row with the finger now at 220 gives 80, then
                // clamped into 0..rightViewWidth.
                int x = (int) (startScrollX + downX - ev.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Only strictly more than half opens: with rightViewWidth 160, a scroll of exactly
                // 80 closes the row.
                if (touchedRow.getScrollX() > rightViewWidth / 2) {
                    touchedRow.scrollTo(rightViewWidth, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
                break;
        }
        return true;
    }

    private View rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || (!headerViewCanSwipe && position < getHeaderViewsCount())) {
            return null;
        }
        // pointToPosition gives an adapter position, headers included, so subtracting the first
        // visible position turns it into a child index.
        return getChildAt(position - getFirstVisiblePosition());
    }
}
