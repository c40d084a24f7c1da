/*
 * Handles the result of a Sina authorisation started from GuidActivityNew. Errors, cancels and a
 * missing uid only dismiss the dialog. A uid sets doc_refresh and asks shareService for the user
 * info, which SinaDataListener2 receives.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

class SinaAuthListener2 implements SocializeListeners.UMAuthListener {
    final GuidActivityNew activity;

    SinaAuthListener2(GuidActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        activity.dismissDialog();
        ToastUtils.show(activity, "用户名或密码错误！");
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // A null bundle counts as a failure, and so does an empty uid.
        if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
            activity.dismissDialog();
            ToastUtils.show(activity, "授权失败");
            return;
        }
        ToastUtils.show(activity, "授权成功.");
        // doc_refresh is set before the info is fetched, so it stays true even if that fetch
        // fails.
        AppConfig.setvar("doc_refresh", "true");
        activity.shareService.getPlatformInfo(this.activity, SHARE_MEDIA.SINA, new SinaDataListener2(this));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.dismissDialog();
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
    }
}
