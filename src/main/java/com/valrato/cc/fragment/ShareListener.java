/*
 * Reacts to a share action on the classical detail page. It shows a dialog when the share starts.
 * Only code 200 counts as success: it hides the share panel, sets the "gudian" flag and logs the
 * share to the server.
 */
package com.valrato.cc.fragment;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

class ShareListener implements SocializeListeners.SnsPostListener {
    final ClassicalDetailFragment fragment;

    ShareListener(ClassicalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.baseActivity.showDialog();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        SilentLog.debug("share_um", "onComplete");
        String showText = "分享失败";
        if (eCode == 200) {
            showText = "分享成功";
            fragment.shareLayout.setVisibility(View.GONE);
            AppConfig
                    .setBoolean("gudian", true);
            fragment.baseActivity.api().addAppShare("gudian", new ShareLogCallback(
                    this));
        }
        // The dialog is dismissed and a toast is shown whether the share succeeded or failed.
        fragment.baseActivity.dismissDialog();
        Toast.makeText(fragment.baseActivity, showText, Toast.LENGTH_SHORT)
                .show();
    }

}
