/*
 * Handles the reply to a binding-status request from the personal homepage. If mobile, weibo and
 * weixin are all empty, it opens the binding screen. Otherwise it opens the medal web page and
 * marks the user's mobile as bound. The progress dialog is dismissed on both success and failure.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.valrato.cc.activity.BindMbOrUnActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindCheckCallback extends ApiCallback {
    final PersonalHomepageFragment fragment;

    BindCheckCallback(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json) {
        Log.d("bind", json.toString());
        JSONObject list;
        try {
            list = json.getJSONObject("list");
            // getString throws if any of these keys is missing, which skips both navigation
            // branches. The dialog is still dismissed after the catch.
            String mobile = list.getString("mobile");
            String weibo = list.getString("weibo");
            String weixin = list.getString("weixin");
            // 如果手机、微博、微信都未绑定, 跳转到绑定界面
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(weibo) && TextUtils.isEmpty(weixin)) {
                ActivityTransitions
                        .startActivityBottmoToTop(fragment.activity, BindMbOrUnActivity.class);
            } else {
                // 跳转到我的勋章页面
                fragment.activity.api().go(fragment.activity,
                        "/p_engine/apph5/validate_first.php?id=" + fragment.userId + "&menu=none", "我的勋章");
                // The string "true" is stored only on this branch. The unbound branch leaves the
                // stored value unchanged.
                fragment.activity.setUserBindMobile("true");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.activity.dismissDialog();
    }

    @Override
    public void check(String comment) {
    }

    @Override
    public void fail(String comment) {
        ToastUtils.show(fragment.activity, comment);
        fragment.activity.dismissDialog();
    }
}
