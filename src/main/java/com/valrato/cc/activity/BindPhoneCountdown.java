/*
 * Ticks while the activity's countdown is zero or more: each run queues itself again 1000 ms later
 * on countdownHandler, sends message 0 so CountdownButtonHandler redraws the button, and then
 * lowers countdown by one.
 */
package com.valrato.cc.activity;

/**
 * 短信验证码倒计时。
 */
class BindPhoneCountdown implements Runnable {
	final BindMobilePhoneActivity activity;

    BindPhoneCountdown(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.countdown >= 0) {
        	activity.countdownHandler.postDelayed(this, 1000);
        	activity.countdownHandler.sendEmptyMessage(0);
		}
		activity.countdown--;
	}
}
