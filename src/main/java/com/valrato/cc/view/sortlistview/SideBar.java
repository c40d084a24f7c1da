/*
 * Draws the letters of LETTERS in equal rows down the view and maps the height of a touch to one
 * of those rows. onTouchEvent keeps the chosen row in chosen, and onDraw paints that row in the
 * highlight colour. The listener and the text view are both optional and set beforehand, and they
 * hear only of a change of row. Lifting or cancelling clears the choice and hides the text view.
 */
package com.valrato.cc.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The column of letters A to Z and # beside the city list. Touching or sliding over a letter tells
 * the listener that letter and shows it large in the text view given with setTextView.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface LetterChangeListener {
        void onTouchingLetterChanged(String s);
    }

    private LetterChangeListener listener;
    private TextView textDialog;
    /**
     * -1 means no row is chosen, so no letter is highlighted.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp text, scaled by scaledDensity so it follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 27 letters gets an equal share of the height; at 540 px a row is 20 px.
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xff3a8ee6 : 0xff666666);
            // The middle of a row is rowHeight * (i + 0.5), so C (i = 2) centres at 50 px. ascent
            // is negative, so subtracting half of descent + ascent lowers the baseline until the
            // glyph sits centred on that line.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.5f) - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same row split as onDraw: y 50 of 540 gives 2.5, cast to 2, which is C. The
        // cast truncates toward zero, so a finger up to one row above the top still maps to A;
        // further out, the index falls outside 0..26 and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Comparing with chosen means a slide reports each letter once, not on every move
                // within the same row.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
