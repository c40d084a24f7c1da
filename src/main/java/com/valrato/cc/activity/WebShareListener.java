/*
 * Receives the result of a social share. On code 200 it maps WeChat Moments to timeline and Sina
 * Weibo to sinawb, then reports the share to the server with the stored user id and
 * WebActivity.shareRefId. Any other code shows a failure toast.
 */
package com.valrato.cc.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

class WebShareListener implements SocializeListeners.SnsPostListener {
    final WebActivity.PageWebViewClient owner;

    WebShareListener(WebActivity.PageWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        SilentLog.d("chatRoom", "web share: " + eCode);

        if (eCode == 200) {
            String share = null;
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                share = "timeline";
            } else if (platform == SHARE_MEDIA.SINA) {
                share = "sinawb";
            }
            // A successful share to any other platform sends no report.
            if (share != null) {

                owner.webActivity.api().onShare(share, AppConfig.var("userId"), WebActivity.shareRefId, new WebShareRetryCallback(this));

            }

        } else {
            ToastUtils.show(owner.webActivity, R.string.share_fiale);
        }
    }
}
