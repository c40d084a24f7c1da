/*
 * One-second tick for the register captcha countdown, posted on the activity's smsHandler and
 * rescheduling itself while countdownSeconds is not negative.
 */
package com.valrato.cc.activity;

class RegisterCountdownRunnable implements Runnable {

    final UserRegisterActivity activity;

    RegisterCountdownRunnable(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Message 0 goes to the same smsHandler that runs this task, so it is handled after the
        // decrement below. The tick that leaves -1 is the last one to reschedule.
        if (activity.countdownSeconds >= 0) {
            activity.smsHandler.postDelayed(this, 1000);
            activity.smsHandler.sendEmptyMessage(0);
        }
        activity.countdownSeconds--;
    }
}
