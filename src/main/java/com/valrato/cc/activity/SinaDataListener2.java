/*
 * Receives Sina user info for SinaAuthListener2's activity and posts it to the activity's
 * weiboHandler.
 */
package com.valrato.cc.activity;

import android.os.Message;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.util.ToastUtils;

import java.util.Map;

class SinaDataListener2 implements SocializeListeners.UMDataListener {
    final SinaAuthListener2 authListener;

    SinaDataListener2(SinaAuthListener2 authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onStart() {
        // The dialog is already dismissed when the fetch starts, and a loading toast shows in its
        // place.
        authListener.activity.dismissDialog();
        ToastUtils.show(this.authListener.activity, "加载数据...");
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with non-null info is posted, as a message with what set to 302601
        // carrying the map; any other outcome just dismisses the dialog.
        if (status == 200 && info != null) {
            Message message = authListener.activity.weiboHandler.obtainMessage();
            message.what = 302601;
            message.obj = info;
            // the platform info may hold the access token, so it is not logged
            Log.d("wlogin", " wb info received");
            authListener.activity.weiboHandler.sendMessage(message);
        }
        authListener.activity.dismissDialog();
    }
}
