/*
 * Handles a tap on one banner page. Banners flagged as needing login send a signed-out user to the
 * login screen. Every other tap opens the banner's URL through PayManager.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.GuidActivityNew;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.LoginChecker;

class BannerClickListener implements View.OnClickListener {
    final LiveRoomFragment.BannerPagerAdapter adapter;
    final int position;

    BannerClickListener(LiveRoomFragment.BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The isLogin flag is compared as the string "1". Any other value, including null, skips
        // the login check and opens the URL directly.
        if (TextUtils.equals(adapter.banners.get(position).getIsLogin(), "1")) {
            // 7070 is the request code that comes back to the activity's result handler when the
            // login screen returns.
            if (!LoginChecker.checkIsLogin()) {
                // 跳转到登录页面
                ActivityTransitions.startActivityForResultSlideInRight(
                        adapter.fragment.activity, GuidActivityNew.class, 7070);
            } else {
                PayManager.getInstance(adapter.fragment.activity).
                        goToUrl(adapter.banners.get(position).getUrl());
            }
        } else {
            PayManager.getInstance(adapter.fragment.activity).
                    goToUrl(adapter.banners.get(position).getUrl());
        }
    }
}
