/*
 * Shows the section text from the server reply in DiceDetailActivity's detailText. Success and
 * fail both dismiss the dialog; check only switches to the login-or-bind-phone screen.
 */
package com.valrato.cc.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

class DiceDetailCallback extends ApiCallback {
    final DiceDetailActivity activity;

    DiceDetailCallback(DiceDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    public void success(JSONObject res) {
        try {
            activity.detailText.setText(res
                .getString("section"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits after the catch, so a missing section key still closes the dialog.
        activity.dismissDialog();
    }

    @Override
    public void fail(String reason) {
        activity.dismissDialog();
        ToastUtils.show(activity, reason);
    }

    @Override
    public void check(String err) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, err);
    }
}
