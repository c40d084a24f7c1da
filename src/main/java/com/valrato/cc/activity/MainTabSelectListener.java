package com.valrato.cc.activity;

import com.valrato.cc.view.TabBottomView;

/**
 * 主界面底部tab选择事件处理
 *
 */
class MainTabSelectListener implements TabBottomView.TabSelectListener {
    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Tab position is used directly as the pager index, so tab order must match page order.
     */
    @Override
    public void onTabPosition(int position) {
        this.activity.viewPager.setCurrentItem(position);
    }
}
