/*
 * Ticks the countdown shared with BindMbOrUnActivity once a second on countdownHandler, posting
 * message 0 for each redraw, until countdown has dropped below zero.
 */
package com.valrato.cc.activity;

/**
 * 短信验证码倒计时：每秒一次，直到 countdown 小于 0。
 */
class MbCountdownTask implements Runnable {
    final BindMbOrUnActivity activity;

    MbCountdownTask(BindMbOrUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown >= 0) {
            activity.countdownHandler.postDelayed(this, 1000);
            // The message is handled only after this run returns, so the redraw sees the
            // decremented value: starting from 60, the first redraw shows 59.
            activity.countdownHandler.sendEmptyMessage(0);
        }
        activity.countdown--;
    }
}
