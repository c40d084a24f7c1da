package com.valrato.cc.activity;

import android.support.v4.view.ViewPager;

/**
 * 左右滑动切换的时候监听事件,动画之类的效果。
 *
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Cross-fades the two pages being swiped between. At offset 0.3 the current page has alpha 0.7
     * and the next has 0.3. At rest the current page is fully opaque.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset > 0) {
            activity.viewPager.getChildAt(position).setAlpha(1 - positionOffset);
            activity.viewPager.getChildAt(position + 1).setAlpha(positionOffset);
        } else {
            activity.viewPager.getChildAt(position).setAlpha(1);
        }

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabBar.setPosition(position);
    }
}
