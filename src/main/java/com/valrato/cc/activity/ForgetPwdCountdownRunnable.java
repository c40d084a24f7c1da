/*
 * Self-rescheduling one-second tick that drives the forgot-password countdown through the
 * activity's countdownHandler.
 */
package com.valrato.cc.activity;

class ForgetPwdCountdownRunnable implements Runnable {

    final UserForgetPwdActivity activity;

    ForgetPwdCountdownRunnable(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Message 0 is queued on the same handler that runs this task, so it is handled only after
        // this run() returns and reads the decremented value. Starting from 60, ticks show 59 down
        // to 0. At 0 the button re-enables, one more tick leaves -1, and the next run stops
        // rescheduling.
        if (activity.countdown >= 0) {
            activity.countdownHandler.postDelayed(this, 1000);
            activity.countdownHandler.sendEmptyMessage(0);
        }
        activity.countdown--;
    }
}
