/*
 * Handles the server reply to the final phone-binding request that VerifyCodeHandler sends, and
 * reaches the activity through that handler's activity field. A reply whose state is "success"
 * marks the user as bound and closes the activity; any other state only toasts the server's info
 * text. The dialog is dismissed in success and fail, but check switches to the login-or-bind-phone
 * screen without dismissing it.
 */
package com.valrato.cc.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

/**
 * 手机号码绑定最终结果回调。
 */
class BindPhoneCallback extends ApiCallback {
    final VerifyCodeHandler callerHandler;

    BindPhoneCallback(VerifyCodeHandler callerHandler) {
		this.callerHandler = callerHandler;
	}
	@Override
    public void success(JSONObject res) {
        try {
            String state = res.getString("state");
            String info = res.getString("info");
            if (state.equals("success")) {
                ToastUtils.show(callerHandler.activity, info);
                callerHandler.activity.setUserBindMobile("true");
                callerHandler.activity.finish();
            } else {
                ToastUtils.show(callerHandler.activity, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits after the try/catch, so the dialog still closes when state or info is missing from
        // the reply.
        callerHandler.activity.dismissDialog();
    }

    @Override
    public void fail(String reason) {
		callerHandler.activity.dismissDialog();
        ToastUtils.show(callerHandler.activity, reason);
    }

    @Override
    public void check(String err) {
        ActivityTransitions.startActivityToLoginOrBindPhone(callerHandler.activity, err);
    }
}
