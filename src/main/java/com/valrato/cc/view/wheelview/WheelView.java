/*
 * Keeps the index of the current row in currentItem and the drawn shift of all rows in
 * scrollingOffset; onDraw paints the rows around currentItem moved by that offset. Finger moves
 * and Scroller frames both go through scrollRows. It adds the move to the offset and turns every
 * whole row, or more than half a row, into a change of currentItem through changeCurrent, the one
 * place that notifies listeners. When a gesture or fling ends, settle animates the leftover offset
 * back to zero.
 */
package com.valrato.cc.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows of its adapter with the current item in the middle
 * band. Dragging and flinging turn it, it settles on the nearest row, and every change of the
 * current item is told to the changing listeners. A cyclic wheel wraps round at both ends.
 */
public class WheelView extends View {
    private static final int TEXT_COLOR = 0xff999999;
    private static final int CURRENT_TEXT_COLOR = 0xff333333;
    /** Current row colour after setColor(). */
    private static final int HIGHLIGHT_TEXT_COLOR = 0xff8e6bd8;
    private static final int LINE_COLOR = 0xffdddddd;
    /**
     * Length in ms of the settling animation.
     */
    private static final int SETTLE_MS = 300;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentTextColor = CURRENT_TEXT_COLOR;
    /**
     * The colour at the outer edge, fading to two fully transparent colours towards the middle
     * band.
     */
    private int[] shadowColors = {0xff111111, 0x00aaaaaa, 0x00aaaaaa};
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height used for measuring, and for drawing before layout has given the view a height.
     */
    private final int rowHeight;
    private final int minFlingVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * Scroller Y already applied, so computeScroll feeds scrollRows only the change since the
     * previous frame.
     */
    private int lastScrollerY;
    /** Pixels the rows are moved down from their resting place. */
    private int scrollingOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        // 2.2 times the text size: 18sp text at scaled density 3 is 54 px, so a row is 118 px
        // (118.8 cast down).
        rowHeight = (int) (textPaint.getTextSize() * 2.2f);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        // Clamped without telling the listeners; an empty adapter leaves 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Stops any fling or settle left over from the old rows.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * The gradient laid over the top and bottom rows, from the edge inwards.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    /**
     * Shows the current row in the highlight colour.
     */
    public void setColor() {
        currentTextColor = HIGHLIGHT_TEXT_COLOR;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects a row: a cyclic wheel wraps an index outside the rows round, another wheel takes the
     * nearest end row.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (cyclic) {
            // Wraps both ways: with 10 rows, 12 becomes 2 and -1 becomes 9. Java's % keeps the
            // sign of the left operand, hence the added count.
            index = ((index % count) + count) % count;
        } else {
            // With 10 rows, 12 becomes 9 and -3 becomes 0.
            index = Math.max(0, Math.min(count - 1, index));
        }
        changeCurrent(index);
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add listeners while it is being told, without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Once laid out, the rows share the real height evenly, which may differ from rowHeight
        // when the parent fixes the height.
        return getHeight() > 0 ? getHeight() / visibleItems : rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < itemsCount(); i++) {
            textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItemText(i).toString()));
        }
        // Widest item text, plus one row height of margin, plus padding; resolveSize then applies
        // the parent's spec.
        int width = (int) textWidth + rowHeight + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(rowHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int h = itemHeight();
        int centerY = getHeight() / 2;
        // ascent is negative, so y - textMiddle puts the middle of the glyph on y.
        float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row beyond each half of the window: for 5 visible rows this draws offsets -3
        // to 3, so a row entering at the edge during a drag is already drawn.
        int half = visibleItems / 2 + 1;
        // The count > 0 test keeps the modulo below from dividing by zero.
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Only the middle slot gets the current colour, even while the offset is moving it.
            textPaint.setColor(i == 0 ? currentTextColor : TEXT_COLOR);
            // With centerY 295, h 118 and offset -40, the row above the current one is drawn at
            // 295 - 118 - 40 = 137.
            float y = centerY + i * h + scrollingOffset;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y - textMiddle, textPaint);
        }
        // The band lines sit half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);

        // Gradients are built each frame from the current shadowColors; the bottom one is reversed
        // so both start at the outer edge.
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, getWidth(), centerY - h / 2);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, centerY + h / 2, getWidth(), getHeight());
        bottom.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even then, so the gesture is consumed although nothing moves.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    // Adding the truncated dy instead of taking getY() carries the fractional rest
                    // over to the next move.
                    lastTouchY += dy;
                    scrollRows(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // Recycled on every lift; a fresh tracker is obtained on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling and the settle both start the scroller at 0, so the deltas in
                // computeScroll begin from there.
                lastScrollerY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The wide limits leave stopping to friction, and to scrollRows at the ends of
                    // a non-cyclic wheel.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                } else {
                    settle();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int dy = y - lastScrollerY;
        lastScrollerY = y;
        if (dy != 0) {
            scrollRows(dy);
        }
        if (scroller.isFinished()) {
            // After a fling or a settle ends, settle runs once more; it does nothing once the
            // offset is zero, which ends the chain.
            settle();
        }
        // Asks for the next frame so computeScroll runs again until the scroller reports no more
        // offset.
        postInvalidateOnAnimation();
    }

    /**
     * Moves the rows by dy pixels; each half row passed makes the next row the current one.
     */
    private void scrollRows(int dy) {
        int count = itemsCount();
        int h = itemHeight();
        scrollingOffset += dy;
        // Division truncates toward zero, so an offset either way gives whole rows plus a rest of
        // the same sign. With h 100, current 5 and offset 160: steps 1, and rest 60 > 50 makes
        // steps 2, index 3 and a new offset of -40.
        int steps = scrollingOffset / h;
        int rest = scrollingOffset % h;
        if (Math.abs(rest) > h / 2) {
            steps += rest > 0 ? 1 : -1;
        }
        int index = currentItem - steps;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0) {
            steps = currentItem;
            index = 0;
        } else if (index >= count) {
            steps = currentItem - count + 1;
            index = count - 1;
        }
        // Keeps what remains after the whole rows are taken; in the last example 250 - 100 = 150.
        scrollingOffset -= steps * h;
        if (!cyclic && ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0))) {
            // At the first row an offset downward, or at the last row an offset upward, is dropped
            // and any fling stops, so the wheel cannot be pulled past its ends.
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        changeCurrent(index);
        invalidate();
    }

    /**
     * Slides the rows back onto the nearest row.
     */
    private void settle() {
        if (scrollingOffset != 0) {
            lastScrollerY = 0;
            // Animates by -scrollingOffset. The rest is at most half a row, so scrollRows brings
            // it back to zero without changing the current row.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_MS);
            invalidate();
        }
    }
}
