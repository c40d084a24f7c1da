/*
 * Serves two Umeng callbacks for BindMbOrUnActivity in turn. As the auth listener it waits for
 * Weibo authorization, and on a non-empty "uid" it reuses itself as the data listener for
 * getPlatformInfo. Every dead end dismisses the activity's dialog: a missing uid, an error, a
 * cancel or a bad profile reply. Only the profile path leaves the dialog showing for weiboHandler.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.valrato.cc.util.ToastUtils;

import java.util.Map;

/**
 * Weibo authorization for the phone gate, then the profile, which goes to weiboHandler as message
 * 302601 for the binding.
 */
class SinaAuthListener implements SocializeListeners.UMAuthListener, SocializeListeners.UMDataListener {
    final BindMbOrUnActivity activity;

    SinaAuthListener(BindMbOrUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            // Passing this as the data listener routes the profile reply to the onComplete(int,
            // Map) overload below.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.SINA, this);
        } else {
            activity.dismissDialog();
            ToastUtils.show(activity, "授权失败");
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        activity.dismissDialog();
        ToastUtils.show(activity, "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.dismissDialog();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Status 200 with a non-null map is the only case forwarded, and the map itself becomes
        // msg.obj.
        if (status == 200 && info != null) {
            Message msg = activity.weiboHandler.obtainMessage();
            msg.what = 302601;
            msg.obj = info;
            activity.weiboHandler.sendMessage(msg);
        } else {
            activity.dismissDialog();
        }
    }
}
