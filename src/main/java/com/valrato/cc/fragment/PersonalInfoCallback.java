/*
 * Fills the personal homepage header from a profile response: follow and fan counts, star-ticket
 * score, VIP colouring, sex and sign, influence, level and certification. The counts and influence
 * are also written to AppConfig. Sex and sign come from the cached Item3 in the local database
 * when one exists, and from the response otherwise.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;
import android.util.Log;

import app.chart.TagTranslator;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.json.JSONObject;

class PersonalInfoCallback extends ApiCallback {
    final PersonalHomepageFragment fragment;

    PersonalInfoCallback(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json) {
        Log.d("certification", "json " + json.toString());
        String lv = json.optString("lv");
        String influence = json.optString("influence");

        // fromId is stored as "funs" and shown in fansView, while toId is stored as "follow" and
        // shown in followView. optInt gives 0 for a missing key, so a response without toId shows
        // "0".
        final String follow = "" + json.optInt("fromId");
        final String funs = "" + json.optInt("toId");
        AppConfig.setInt("follow", json.optInt("toId"));
        AppConfig.setInt("funs", json.optInt("fromId"));
        AppConfig.setvar("influence", json.optString("influence"));

        fragment.followView.setText(funs);
        fragment.fansView.setText(follow);

        final String score = json.optString("score_u1");
        fragment.cepiaoView.setText("星票 " + score);
        // Only vip_limited equal to 1 gives the yellow badge and the VIP name colour. Any other
        // value, or a missing key, gives the grey badge and the normal colour.
        if (json.optInt("vip_limited") == 1) {
            fragment.vipTipView.setImageResource(R.drawable.biaoqian_vip_yellow);
            fragment.nameView.setTextColor(fragment.activity.getResources().getColor(R.color.cece_vip_text_f3380d));
        } else {
            fragment.vipTipView.setImageResource(R.drawable.biaoqian_vip_grey);
            fragment.nameView.setTextColor(fragment.activity.getResources().getColor(R.color.cece_main_text_color));
        }

        // 设置性别星座
        try {
            Item3 item = fragment.selfItemDb.findFirst(Item3.class);
            // The cached item's sun is mapped through TagTranslator.tagText, while the response's
            // sun is passed on unchanged.
            if (item != null)
                PayManager.getInstance(fragment.activity).
                        showUserInfo(fragment.getView(), item.sex,
                                TagTranslator.tagText.get(item.sun));
            else
                PayManager.getInstance(fragment.activity).
                        showUserInfo(fragment.getView(), json.optString("sex"),
                                json.optString("sun"));
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }

        // An empty or "null" influence is shown as "0".
        if (!TextUtils.isEmpty(influence) && !TextUtils.equals("null", influence)) {
            fragment.influenceView.setText(influence);
        } else {
            fragment.influenceView.setText("0");
        }
        fragment.levelView.setText("P" + lv);
        fragment.userManager.showCertWithText(json.optString("c_cert"),
                fragment.rootView, true, 2);
    }

    @Override
    public void check(String comment) {
        ActivityTransitions.startActivityToLoginOrBindPhone(
                fragment.activity, comment);
    }

    @Override
    public void fail(String err) {

    }
}
