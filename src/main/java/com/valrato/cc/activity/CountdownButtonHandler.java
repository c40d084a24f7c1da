/*
 * Redraws captchaText when it gets message 0, which BindPhoneCountdown sends each tick. The value
 * shown comes from the shared countdown field, not from the message.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新重获验证码的按钮状态。
 */
class CountdownButtonHandler extends Handler {
    final BindMobilePhoneActivity activity;

    CountdownButtonHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 0:
			// At zero or below, the fixed retry label returns and the view can be clicked again.
			// For example, countdown 5 shows "5" followed by the fixed suffix.
			if (activity.countdown <= 0) {
				activity.captchaText.setText("\u91cd\u65b0\u83b7\u53d6");
	        	activity.captchaText.setClickable(true);
			} else {
				activity.captchaText.setText(activity.countdown + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6");
			}
			break;
		default:
			break;
		}
    }
}
