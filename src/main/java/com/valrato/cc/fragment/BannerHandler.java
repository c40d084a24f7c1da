/*
 * Drives banner auto-scrolling through messages. Message 0 moves the pager forward one page and
 * schedules itself again after 3000 ms. Message 1 only schedules the next step, and message 4
 * records the selected dot from arg1.
 */
package com.valrato.cc.fragment;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final LiveRoomFragment fragment;

    BannerHandler(LiveRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1, true);
                // Rescheduling continues only while resumed is true and initialized is false, so
                // the loop stops as soon as either one changes.
                if (fragment.resumed && !fragment.initialized)
                    sendEmptyMessageDelayed(0, 3000);
                break;
            case 1:
                if (fragment.resumed && !fragment.initialized)
                    sendEmptyMessageDelayed(0, 3000);
                break;
            case 4:
                fragment.selectedDot = msg.arg1;
                break;
        }
    }
}
