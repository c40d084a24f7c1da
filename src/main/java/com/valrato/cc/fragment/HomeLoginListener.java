/*
 * After a login completes, copies the current user id from AppConfig into the homepage fragment
 * and then refreshes its VIP state, so the refresh sees the new id.
 */
package com.valrato.cc.fragment;

import android.util.Log;

import com.valrato.cc.listener.LoginCallback;
import com.valrato.cc.util.AppConfig;

class HomeLoginListener implements LoginCallback {
    final PersonalHomepageFragment fragment;

    HomeLoginListener(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userLogin() {
        Log.d("HomeFrag", "self2");
        fragment.userId = AppConfig.getUserId();
        fragment.updateVipState();
    }
}
