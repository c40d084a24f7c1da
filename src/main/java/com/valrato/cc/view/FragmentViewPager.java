/*
 * ViewPager whose finger paging is gated by a single switch.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 Fragment 的 ViewPager；手指滑动翻页默认关闭，由 setIsScroll 打开（页面仍可用 setCurrentItem 切换）
 */
public class FragmentViewPager extends ViewPager {
    /**
     * Static, so one setIsScroll call turns swiping on or off for every instance at once, and the
     * setting outlives any single pager.
     */
    private static boolean isScroll = false;

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setIsScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the switch off, the short-circuit skips the superclass entirely, so no drag is
        // tracked and false is returned.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
