/*
 * Keeps its own data list for the real count and hands each page to the wrapped adapter at the
 * matching real position. Only the wrapped adapter's instantiateItem, destroyItem and
 * isViewFromObject are used, so its own count is never asked. setData and the wrapped adapter must
 * describe the same pages.
 */
package com.valrato.cc.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Repeats the pages of another adapter over and over, so that an InfiniteLoopViewPager can go on
 * turning in either direction. Page p of the loop is page p % n of the data set with setData.
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {
    /** Rounds of the pages; the pager starts in the middle one. */
    static final int ROUNDS = 10000;

    private final PagerAdapter adapter;
    private List<?> data;

    public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(List<?> data) {
        this.data = data;
        // getItemPosition answers POSITION_NONE, so this rebuilds every page on screen.
        notifyDataSetChanged();
    }

    int getRealCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        return getRealCount() * ROUNDS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ViewPager only asks for positions below getCount(), which is 0 with no data, so the
        // divisor is not zero here.
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realCount = getRealCount();
        // A page can still be destroyed after setData has emptied the list; in that case the
        // position is passed on unchanged to avoid dividing by zero.
        adapter.destroyItem(container, realCount == 0 ? position : position % realCount, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
