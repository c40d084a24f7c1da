/*
 * Shows an InfiniteLoopViewPagerAdapter, whose page count is many rounds of the real pages, and
 * starts each selection in the middle round. setInfinateAdapter must be called first. It supplies
 * the adapter that gives the real count, plus the owner and handler that dispatchTouchEvent tells
 * about touches. Every touch still reaches ViewPager after the owner is told.
 */
package com.valrato.cc.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valrato.cc.fragment.LiveRoomFragment;

/**
 * A banner pager that turns round for ever and pauses its owner's auto-turning while a finger is
 * on it: the owner's handler turns a page on message 0 and plans the next turn on message 1.
 */
public class InfiniteLoopViewPager extends ViewPager {
    private LiveRoomFragment owner;
    private Handler handler;
    private InfiniteLoopViewPagerAdapter loopAdapter;

    public InfiniteLoopViewPager(Context context) {
        super(context);
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfinateAdapter(LiveRoomFragment owner, Handler handler, InfiniteLoopViewPagerAdapter adapter) {
        this.owner = owner;
        this.handler = handler;
        this.loopAdapter = adapter;
        setAdapter(adapter);
    }

    /**
     * Shows the item-th page, in the middle round so that it can be turned both ways.
     */
    @Override
    public void setCurrentItem(int item) {
        int count = loopAdapter == null ? 0 : loopAdapter.getRealCount();
        // With 4 real pages and ROUNDS 10000, item 2 becomes 4 * 5000 + 2 = 20002, which the
        // adapter maps back to 20002 % 4 = 2. The jump is not animated. Without an adapter, the
        // item is used as is.
        super.setCurrentItem(count * (InfiniteLoopViewPagerAdapter.ROUNDS / 2) + item, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (owner != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A finger down sets the owner's initialized flag and removes any pending
                    // message 0.
                    owner.initialized = true;
                    handler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    owner.initialized = false;
                    // Lifting or cancelling clears the flag and sends message 1 at once.
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
