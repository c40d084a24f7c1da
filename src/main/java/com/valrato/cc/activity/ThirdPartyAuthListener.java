/*
 * Handles the authorization step of binding a union account in BindUnionAccountActivity. A
 * completed authorization with a non-empty uid sets the doc_refresh config flag and requests the
 * user's info through socialService. The request carries a UserInfoListener that reports back to
 * the activity's weiboHandler. A missing bundle or uid, a cancel, or an error closes the dialog,
 * and the two failure cases also show a fixed toast.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

/**
 * 绑定联合账户授权回调。
 */
class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener {
    final BindUnionAccountActivity activity;

    ThirdPartyAuthListener(BindUnionAccountActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
		activity.dismissDialog();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
            // Set before the info request, so the flag stays set even if that request later fails.
            AppConfig.setvar("doc_refresh", "true");
            // Always asks SHARE_MEDIA.SINA, whatever platform onComplete reports, and leaves the
            // dialog open for the next step.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.SINA, new UserInfoListener(this));
        } else {
			activity.dismissDialog();
            ToastUtils.show(activity, "\u6388\u6743\u5931\u8d25");
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
		activity.dismissDialog();
        ToastUtils.show(activity, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef\uff01");
    }
}
