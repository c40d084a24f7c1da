/*
 * Paints the text twice: first its layout with a thick white stroke, then the normal filled text
 * on top through TextView's own onDraw.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text drawn with an outline round each letter, so that it stays readable over any picture.
 */
public class StrokeTextView extends TextView {
    private static final int STROKE_COLOR = 0xffffffff;
    private final float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp; half the stroke falls outside each glyph, so the visible outline is about 1.5 dp
        // wide.
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // The same offset TextView uses for its text, so the outline lines up with the letters
            // super draws.
            canvas.translate(getTotalPaddingLeft() - getScrollX(), getTotalPaddingTop() - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            // The paint is the TextView's own, so its style must go back to fill or super would
            // draw outlines only.
            paint.setStyle(Paint.Style.FILL);
        }
        // TextView sets the paint back to the text colour before it draws the letters.
        super.onDraw(canvas);
    }
}
