/*
 * Draws a full rim circle and a 90-degree bar arc that advances by elapsed time. Each onDraw moves
 * the bar by the time since the previous frame and schedules the next frame while the view is
 * visible, so no timer is needed.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.valrato.live.R;

/**
 * Busy indicator: a bar arc spinning round a thin rim for as long as the view is shown. Colours,
 * widths, radius and speed come from the ProgressWheel attributes.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private final int circleRadius;
    /** Degrees per second. */
    private final float spinSpeed;
    private float barStart;
    /**
     * Uptime of the previous frame; 0 means there is none, so the next draw does not advance the
     * bar, which is why a visibility change resets it.
     */
    private long lastFrame;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        barPaint.setColor(a.getColor(R.styleable.ProgressWheel_matProg_barColor, 0xff5588ff));
        rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_matProg_rimColor, 0x22000000));
        barPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_matProg_barWidth, 3 * density));
        rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_matProg_rimWidth, 3 * density));
        circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_circleRadius, (int) (20 * density));
        // The attribute is in turns per second; the default 0.75 gives 270 degrees per second.
        spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, 0.75f) * 360;
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The diameter plus one stroke width, since half the stroke lies outside the circle on
        // each side; the horizontal padding is added for both width and height.
        int size = 2 * circleRadius + (int) barPaint.getStrokeWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius shrinks to fit a smaller view: a 40-pixel square with a 6-pixel stroke gives
        // (40 - 6) / 2 = 17 when the attribute asks for more.
        float radius = Math.min(circleRadius, (Math.min(getWidth(), getHeight()) - barPaint.getStrokeWidth()) / 2);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(circle, 0, 360, false, rimPaint);

        long now = SystemClock.uptimeMillis();
        if (lastFrame != 0) {
            // At 270 degrees per second a 16 ms frame moves the bar 4.32 degrees; the modulo keeps
            // the angle below 360.
            barStart = (barStart + spinSpeed * (now - lastFrame) / 1000f) % 360;
        }
        lastFrame = now;
        // Canvas angle 0 is three o'clock, so subtracting 90 starts the arc at twelve o'clock when
        // barStart is 0.
        canvas.drawArc(circle, barStart - 90, 90, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        lastFrame = 0;
    }
}
