/*
 * Forwards the user info fetched after authorization to BindUnionAccountActivity's weiboHandler as
 * message 302601, carrying the info map. Anything other than status 200 with a non-null map is
 * dropped without notice.
 */
package com.valrato.cc.activity;

import android.os.Message;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener {
    final ThirdPartyAuthListener authListener;

    UserInfoListener(ThirdPartyAuthListener authListener) {
		this.authListener = authListener;
	}
	@Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // obtainMessage returns a pooled Message targeted at weiboHandler, and sendMessage
            // delivers it on that handler's thread.
            Message msg = authListener.activity.weiboHandler.obtainMessage();
            msg.what = 302601;
            msg.obj = info;
            authListener.activity.weiboHandler.sendMessage(msg);
        }
    }
}
