/*
 * Drives the splash countdown. Each run reposts itself on countdownHandler with a 1000 ms delay
 * and sends a what-0 message, so it ticks once a second until its callbacks are removed.
 */
package com.valrato.cc.activity;

import android.os.Message;

class SplashTimerRunnable implements Runnable
{
    final StartActivity activity;

    SplashTimerRunnable(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override public void run()
    {
        Message message = activity.countdownHandler.obtainMessage();
        message.what = 0;
        activity.countdownHandler.postDelayed(this, 1000);
        activity.countdownHandler.sendMessage(message);
    }
}
