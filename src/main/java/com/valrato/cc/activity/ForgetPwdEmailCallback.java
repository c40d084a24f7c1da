/*
 * Handles the reply to the email-based password reset by swapping the account form for a message
 * that names the entered address, relabeling the next button and moving the activity's step
 * counter on.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class ForgetPwdEmailCallback extends ApiCallback {

    final UserForgetPwdActivity activity;

    ForgetPwdEmailCallback(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
    }

    public void success(JSONObject result) {
        activity.emailTab.setText("密码找回邮件已发送至你的邮箱" + activity.accountInput.getText().toString().trim() + "，请注意查收。");
        activity.accountLayout.setVisibility(View.INVISIBLE);
        activity.topText.setVisibility(View.GONE);
        activity.emailTab.setVisibility(View.VISIBLE);
        activity.nextButton.setText("完成");
        // The step counter decides what the next button does on its following press, so it moves
        // only after the confirmation view is in place.
        activity.step++;
        activity.dismissDialog();
    }

    public void fail(String e) {
        activity.dismissDialog();
        ToastUtils.show(activity, e);
    }

}
