/*
 * Puts the diamond value from the server reply into BuyDiamondActivity's diamondText. Failures are
 * only logged, and check is ignored.
 */
package com.valrato.cc.activity;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

class DiamondInfoCallback extends ApiCallback {
    final BuyDiamondActivity activity;

    DiamondInfoCallback(BuyDiamondActivity activity) {
		this.activity = activity;
	}
	@Override
    public void success(JSONObject res) {
        SilentLog.d("chatRoom", "getRes: " + res.toString());
        // optString does not throw when diamond is absent, unlike the getString calls in the other
        // callbacks.
        activity.diamondText.setText(res.optString("diamond"));
    }

    @Override
    public void fail(String reason) {
        SilentLog.d("chatRoom", "getRes: " + reason);
    }

    @Override
    public void check(String err) {
		// DO NOTHING
    }
}
