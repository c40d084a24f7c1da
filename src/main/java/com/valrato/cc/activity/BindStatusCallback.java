/*
 * Reads the mobile, weibo and weixin values under "list" from a binding-status reply for
 * RoomCreateActivity. With no binding at all, it slides in the binding screen. Otherwise it opens
 * a validation web page for the current user id and records the mobile as bound. Both success and
 * fail end by dismissing the activity's progress dialog.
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

class BindStatusCallback extends ApiCallback {
    final RoomCreateActivity activity;
    
    BindStatusCallback(RoomCreateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        Log.d("bind", result.toString());
        
        try {
            // A missing "list" or a missing key throws JSONException, so neither screen is opened.
            // Only the stack trace is printed before the dialog is dismissed.
            JSONObject list = result.getJSONObject("list");
            String mobile = list.getString("mobile");
            String weibo = list.getString("weibo");
            String weixin = list.getString("weixin");
            
            // All three must be empty to pick the binding screen; for example, an empty mobile
            // with a non-empty weixin still takes the else branch.
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(weibo) && TextUtils.isEmpty(weixin)) {
                ActivityTransitions.startActivityBottmoToTop(activity, BindMbOrUnActivity.class);
            } else {
                activity.api()
                        .go(activity, "/p_engine/apph5/validate_first.php?id=" + AppConfig.getUserId() + "&menu=none", "我的勋章");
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
        // The dialog is dismissed first so it does not stay over the login or bind-phone screen
        // that this call starts.
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, msg);
    }
    
    @Override
    public void fail(String error) {
        ToastUtils.show(activity, error);
        activity.dismissDialog();
    }
}
