package com.valrato.cc.activity;

/**
 * 被其他设备踢下线时在主线程处理
 */
class MainKickOfflineRunnable implements Runnable {
    final MainConnectionStatusListener listener;

    MainKickOfflineRunnable(MainConnectionStatusListener mainConnectionStatusListener) {
        this.listener = mainConnectionStatusListener;
    }

    /**
     * Runs on the UI thread and reaches the activity through the listener that posted it.
     */
    @Override
    public void run() {
        this.listener.activity.showReloginDialog();
    }
}
