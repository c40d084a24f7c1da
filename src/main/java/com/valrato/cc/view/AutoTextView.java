/*
 * A TextSwitcher whose factory makes single-line grey text views at 14sp. setText swaps between
 * its two views and plays whatever in and out animations are set.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line tip whose text, at each setText, slides away while the new text slides in.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final long SLIDE_MS = 300;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any setText, because TextSwitcher needs its child views
        // to exist.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xff555555);
        return text;
    }

    /**
     * New text comes down from above and the old text leaves at the bottom.
     */
    public void previous() {
        // The offsets are fractions of the view's own height: the new text starts one height
        // above, and the old text moves one height down, over 300 ms. These animations stay set
        // for every later setText.
        setInAnimation(slide(-1f, 0f));
        setOutAnimation(slide(0f, 1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        slide.setDuration(SLIDE_MS);
        return slide;
    }
}
