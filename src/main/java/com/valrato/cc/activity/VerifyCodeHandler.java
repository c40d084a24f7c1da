/*
 * Receives SMSSDK results for BindMobilePhoneActivity: the event comes in arg1, the result in arg2
 * and the payload in obj. A completed code submission starts the server bind with
 * BindPhoneCallback. A completed code request toasts, sets countdown to 60 and posts
 * countdownTask. Any other result prints the Throwable in obj, closes the dialog and shows a
 * failure toast chosen by event.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.valrato.cc.util.ToastUtils;

/**
 * 根据服务器响应更新验证码输入的UI状态。
 */
class VerifyCodeHandler extends Handler {
    final BindMobilePhoneActivity activity;

    VerifyCodeHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        Log.e("HomeFrag", "event=" + event);

        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                activity.showDialog();
                // Passes this handler to BindPhoneCallback, which reaches the activity through it;
                // that callback dismisses the dialog shown here on success or failure.
                activity.api().bindMobilePhone(activity.inputPhone, activity.bindMode, new BindPhoneCallback(this));
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                activity.dismissDialog();
                ToastUtils.show(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
                // countdown is reset before countdownTask is posted, so every successful code
                // request restarts the count from 60.
                activity.countdown = 60;
                activity.countdownHandler.post(activity.countdownTask);
            }
        } else {
            ((Throwable) data).printStackTrace();
            activity.dismissDialog();
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(activity, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25,\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                // Only a failed code request makes captchaText clickable again; a wrong code
                // leaves it as it was.
                activity.captchaText.setClickable(true);
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Toast.makeText(activity, "\u9a8c\u8bc1\u7801\u9519\u8bef", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
