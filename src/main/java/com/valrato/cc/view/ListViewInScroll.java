/*
 * A ListView that asks for its full content height.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is measured as tall as all its rows, so that it shows every row inside a ScrollView
 * instead of scrolling by itself.
 */
public class ListViewInScroll extends ListView {

    public ListViewInScroll(Context context) {
        super(context);
    }

    public ListViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the height spec is replaced; the width keeps the parent's spec, and the parent's height
     * limit is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2^29 - 1 is the largest size a MeasureSpec holds; AT_MOST it lets every row be laid out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
