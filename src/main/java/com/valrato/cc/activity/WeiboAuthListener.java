/*
 * Starts Weibo sign-in for UserRegisterActivity. A completed authorization with a non-empty uid
 * flags the record list for refresh and requests the Sina platform user info through
 * WeiboDataListener. A missing uid, an error or a cancel closes the dialog, and an error or a
 * missing uid also shows a toast.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

class WeiboAuthListener implements SocializeListeners.UMAuthListener {
    final UserRegisterActivity activity;

    WeiboAuthListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
        activity.dismissDialog();
        ToastUtils.show(activity, "用户名或密码错误！");
    }

    @Override
    public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
        if (arg0 != null && !TextUtils.isEmpty(arg0.getString("uid"))) {
            ToastUtils.show(activity, "授权成功.");
            AppConfig.setvar("doc_refresh", "true");
            // The dialog is left open here; WeiboDataListener closes it.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.SINA, new WeiboDataListener(this));
        } else {
            activity.dismissDialog();
            ToastUtils.show(activity, "授权失败");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA arg0) {
        activity.dismissDialog();
    }

    @Override
    public void onStart(SHARE_MEDIA arg0) {

    }
}
