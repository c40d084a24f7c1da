/*
 * Grid view that measures its height against a near-unbounded limit, so it lays out every row
 * instead of scrolling.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 以极大的高度测量,使所有行全部显示
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度使用很大的 AT_MOST 上限,不再受父布局限制
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        // 536870911 equals Integer.MAX_VALUE >> 2, the largest size MeasureSpec stores, so the
        // grid reports its full content height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
