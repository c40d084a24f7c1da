/*
 * Handles the server's answer to binding the verified phone for BindMbOrUnActivity, and every
 * outcome first dismisses the activity's progress dialog. Success shows the reply's "info" text
 * and closes the screen only when "state" is "success". A failure shows the reason, and a check
 * error is routed through ActivityTransitions.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联手机号的最终结果：成功后记下已绑定手机并关闭。
 */
class MbBindPhoneCallback extends ApiCallback {
    final BindMbOrUnActivity activity;

    MbBindPhoneCallback(BindMbOrUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject res) {
        activity.dismissDialog();
        try {
            // The info text is shown before the state test, so a rejection still tells the user
            // why. A reply missing either key goes to the catch and leaves the screen open.
            ToastUtils.show(activity, res.getString("info"));
            if ("success".equals(res.getString("state"))) {
                activity.setUserBindMobile("true");
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String reason) {
        activity.dismissDialog();
        ToastUtils.show(activity, reason);
    }

    @Override
    public void check(String err) {
        activity.dismissDialog();
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, err);
    }
}
