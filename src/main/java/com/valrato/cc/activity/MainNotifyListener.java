package com.valrato.cc.activity;

import com.valrato.cc.listener.CeceNotifyListener;

/**
 * 监听小测通知
 *
 */
class MainNotifyListener implements CeceNotifyListener {
    final MainActivity activity;

    MainNotifyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The notification text is unused; any notification just refreshes the unread count.
     */
    @Override
    public void onCeceNotify(String notifyContent) {
        this.activity.refreshUnreadCount();

    }
}
