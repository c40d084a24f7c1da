/*
 * Receives the Weibo user info. When the request starts, it closes the dialog and shows a loading
 * toast. On status 200 with a non-null map, it posts the map to the activity's weiboHandler as
 * message 302601.
 */
package com.valrato.cc.activity;

import android.os.Message;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.util.ToastUtils;

import java.util.Map;

class WeiboDataListener implements SocializeListeners.UMDataListener {
    final WeiboAuthListener authListener;

    WeiboDataListener(WeiboAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onStart() {
        authListener.activity.dismissDialog();
        ToastUtils.show(authListener.activity, "加载数据...");
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // hand the platform user info over to the activity's handler
            Message msg = authListener.activity.weiboHandler.obtainMessage();
            msg.what = 302601;
            msg.obj = info;
            authListener.activity.weiboHandler.sendMessage(msg);
        }
        // This runs for any status, so a failed request ends with only the dialog closed.
        authListener.activity.dismissDialog();
    }
}
