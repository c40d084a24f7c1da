/*
 * Repeats itself every five seconds: each run posts this Runnable on tipHandler again, then sends
 * tipHandler a message with what = 0.
 */
package com.valrato.cc.chart;

import android.os.Message;

class ChartRefreshTask implements Runnable {
    final ChartActivity activity;

    ChartRefreshTask(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 每五秒执行一次
        activity.tipHandler.postDelayed(this, 1000 * 5);
        // Rescheduling happens before the send, so the loop continues until this Runnable is
        // removed from tipHandler.
        Message message = activity.tipHandler.obtainMessage();
        message.what = 0;
        activity.tipHandler.sendMessage(message);
    }

}
