/*
 * Reacts to the server's share check for a ClassicalDetailFragment. If the response says the user
 * has already shared, it hides the share layout. Otherwise it works out the share platform and
 * shows a two-colour "分享到… 仅需一次" prompt in shareToText. Both success and failure dismiss the
 * activity's dialog, and check does nothing.
 */
package com.valrato.cc.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.LogUtils;
import com.valrato.cc.util.ShareUtils2;
import com.valrato.live.R;

import org.json.JSONObject;

class ClassicalShareCallback extends ApiCallback {
    final ClassicalDetailFragment detailFragment;

    ClassicalShareCallback(ClassicalDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public void success(JSONObject msg) {
        LogUtils.i("classical", "检测：" + msg.toString());
        detailFragment.baseActivity.dismissDialog();
        // optInt gives 0 when "share" is absent, so a response without it takes the prompt branch.
        if (msg.optInt("share") == 1) {
            //已经分享过
            detailFragment.baseActivity.dismissDialog();
            detailFragment.shareLayout.setVisibility(View.GONE);
        } else {
            detailFragment.shareType = msg.optString("platform");
            // The server's "platform" value is resolved through ShareUtils2 with the activity. The
            // result overwrites shareType, and the fragment keeps it for the later share.
            detailFragment.shareType = ShareUtils2.getSharePlateform(detailFragment.baseActivity, detailFragment.shareType);
            String shareTitle = "分享到";
            if ("weixin".equals(detailFragment.shareType)) {
                shareTitle += "微信";
            } else if ("sina".equals(detailFragment.shareType)) {
                shareTitle += "微博";
            } else {
                shareTitle += "QQ";
            }
            shareTitle += " 仅需一次";
            SpannableString spannableString = new SpannableString(shareTitle);
            // The grey span covers the whole string first. The blue span below is set afterwards
            // over the same range, so on those characters blue is the visible colour.
            spannableString.setSpan(new ForegroundColorSpan(detailFragment.baseActivity.getResources().getColor(R.color
                    .grey_text_new_cece)), 0, shareTitle
                    .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Indexes 3 to 5 pick out the platform label: "分享到" fills positions 0–2, so "微信", "微博"
            // or "QQ" each sit at 3–4.
            spannableString.setSpan(new ForegroundColorSpan(detailFragment.baseActivity.getResources().getColor(R.color
                    .blue1_new_cece)), 3, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            detailFragment.shareToText.setText(spannableString);
        }
    }

    @Override
    public void fail(String msg) {
        LogUtils.i("share_order", msg);
        detailFragment.baseActivity.dismissDialog();
    }

    @Override
    public void check(String json) {

    }
}
