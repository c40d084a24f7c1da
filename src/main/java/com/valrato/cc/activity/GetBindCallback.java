/*
 * Handles the account binding query. Success fills the activity's mobile, email and emailActive
 * fields and labels. It also stores binding data as extras on the two intents the activity starts
 * later. Every outcome first closes the progress dialog.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定状态：显示手机号和邮箱，并把绑定情况交给手机号和其它账号的绑定页。
 */
class GetBindCallback extends ApiCallback {
    final AccountManagerActivity activity;

    GetBindCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject result) {
        activity.dismissDialog();
        try {
            // Without "list" this throws and nothing is changed. The opt reads give "" or 0 for
            // missing keys.
            JSONObject list = result.getJSONObject("list");
            activity.mobile = list.optString("mobile");
            activity.email = list.optString("email");
            activity.emailActive = list.optInt("emailActive");
            activity.tvBindPhone.setText(TextUtils.isEmpty(activity.mobile) ? "未绑定" : activity.mobile);
            if (TextUtils.isEmpty(activity.email)) {
                activity.tvBindEmail.setText("未绑定");
            } else {
                // Any emailActive other than 1, including a missing value (0), shows 待验证.
                activity.tvBindEmail.setText(activity.emailActive == 1 ? activity.email : "待验证");
            }
            // With no phone yet the binding screen asks for the new number only.
            activity.bindPhoneIntent.putExtra("isReBind", TextUtils.isEmpty(activity.mobile));
            // Missing weibo or weixin is passed as an empty string.
            activity.bindOtherIntent.putExtra("weibo", list.optString("weibo"));
            activity.bindOtherIntent.putExtra("weixin", list.optString("weixin"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String message) {
        activity.dismissDialog();
        ToastUtils.show(activity, message);
    }

    /**
     * A third outcome besides success and fail; the dialog is closed before the message is handed
     * on unchanged.
     */
    @Override
    public void check(String message) {
        activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }
}
