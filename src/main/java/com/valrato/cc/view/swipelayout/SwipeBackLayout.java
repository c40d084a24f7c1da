/*
 * Puts itself between the window's decor view and the activity's content, then watches for a
 * rightward drag that starts near the left edge. onInterceptTouchEvent and onTouchEvent share
 * downX, edgeTouched and dragging. A down records them, and a move past the touch slop turns
 * dragging on; from then on the content is shifted by the finger's distance. On lift the activity
 * finishes or the content slides back. attachToActivity must run after the content exists, because
 * it moves the decor's first child.
 */
package com.valrato.cc.view.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包在界面内容外层：从打开了跟踪的边缘向内拖动时内容跟着手指移动，拖过三分之一宽度松手即关闭界面
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;
    private static final float FINISH_FRACTION = 1f / 3;

    private Activity activity;
    private View contentView;
    private int edgeFlags = EDGE_LEFT;
    private final int edgeSize;
    private final int touchSlop;
    private float downX;
    private boolean edgeTouched;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        // 20dp in pixels, e.g. 60 px at density 3.
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 参数为边缘的位组合（EDGE_LEFT）；不大于 0 时关闭滑动返回
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * 把 DecorView 下原来的内容移到本布局中
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this);
    }

    private boolean leftEdgeEnabled() {
        // 1 turns tracking on; 0 turns it off, and so does a negative value such as -1 even though
        // its low bit is set.
        return edgeFlags > 0 && (edgeFlags & EDGE_LEFT) != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before attachToActivity there is no content to move, so touches pass straight to the
        // children.
        if (!leftEdgeEnabled() || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Only a down within edgeSize of the left side can start a drag.
                edgeTouched = downX < edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward movement counts; a leftward or purely vertical move keeps going
                // to the children.
                if (edgeTouched && ev.getX() - downX > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the framework sends the rest of the gesture to onTouchEvent and
        // cancels it for the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the down. Returning edgeTouched keeps the events of an edge
        // touch coming here until the slop is passed.
        if (!dragging) {
            if (!edgeTouched || ev.getActionMasked() != MotionEvent.ACTION_MOVE
                    || ev.getX() - downX <= touchSlop) {
                return edgeTouched;
            }
            dragging = true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The translation moves contentView only, so this layout's event coordinates stay
                // fixed during the drag. max(0, ...) stops the content from going left of its
                // resting place.
                contentView.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a layout 1080 px wide, the content must be dragged past 360 px.
                if (contentView.getTranslationX() > getWidth() * FINISH_FRACTION) {
                    activity.finish();
                    // Zero animations, so no window transition plays for this finish.
                    activity.overridePendingTransition(0, 0);
                } else {
                    // Otherwise the content slides back to 0 over 200 ms.
                    contentView.animate().translationX(0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
