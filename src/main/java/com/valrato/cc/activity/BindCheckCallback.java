/*
 * Handles the reply to a binding lookup made from RoomCreateActivity. It reads the mobile, weibo
 * and weixin values under "list" and either opens the binding screen or opens a web page and marks
 * the user as bound. Both success and fail dismiss the activity's progress dialog. check dismisses
 * the dialog and then hands the message to the login-or-bind-phone flow.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindCheckCallback extends ApiCallback {
    final RoomCreateActivity activity;
    
    BindCheckCallback(RoomCreateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        Log.d("bind", result.toString());
        
        try {
            // getJSONObject and getString throw JSONException when "list" or any of the three keys
            // is missing, which skips both branches. The dialog is still dismissed after the
            // catch.
            JSONObject list = result.getJSONObject("list");
            String mobile = list.getString("mobile");
            String weibo = list.getString("weibo");
            String weixin = list.getString("weixin");
            // Only when all three values are empty does the user go to BindMbOrUnActivity. A
            // single non-empty value sends control to the else branch.
            if (TextUtils.isEmpty(mobile)
                    && TextUtils.isEmpty(weibo)
                    && TextUtils.isEmpty(weixin)) {
                ActivityTransitions.startActivityBottmoToTop(activity, BindMbOrUnActivity.class);
            } else {
                activity.api()
                        .go(activity, "/p_engine/apph5/validate_first.php?id=" + AppConfig.getUserId() + "&menu=none", "我的勋章");
                // The bound flag is set as the string "true" only after the web page request has
                // been issued.
                activity.setUserBindMobile("true");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissDialog();
    }
    
    @Override
    public void check(String msg) {
        activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, msg);
    }
    
    @Override
    public void fail(String error) {
        ToastUtils.show(activity, error);
        activity.dismissDialog();
    }
}
