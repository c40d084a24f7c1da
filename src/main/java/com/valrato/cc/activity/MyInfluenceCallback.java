package com.valrato.cc.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.InfluenceModel;
import com.valrato.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影响力历史记录明细的回调处理
 */
class MyInfluenceCallback extends ApiCallback {

    final MyInfluenceActivity activity;

    MyInfluenceCallback(MyInfluenceActivity myInfluenceActivity) {
        this.activity = myInfluenceActivity;
    }

    @Override
    public void success(JSONObject data) {
        Log.d("influence", data.toString());
        try {
            String influence = data.getString("influence");
            // An empty string, "0" and the literal string "null" all count as no influence and
            // show the empty layout.
            if (TextUtils.isEmpty(influence) || TextUtils.equals("0", influence)
                    || TextUtils.equals("null", influence)) {// 目前没有影响力
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
                this.activity.influenceList.setVisibility(View.GONE);
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.influenceList.setVisibility(View.VISIBLE);
            }
            // 等级
            String levelStr = "当前影响力等级为 P" + data.getInt("lv");
            // The first 8 characters, "当前影响力等级为", get the grey color; the "P" and level number
            // keep the default.
            SpannableString spannableString = new SpannableString(levelStr);
            spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(
                    R.color.cece_vip_text_8f8f8f)), 0, 8,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 总影响力值
            this.activity.scoreText.setText(influence);
            this.activity.levelText.setText(spannableString);
            // 添加记录引用
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                InfluenceModel influenceModel = new InfluenceModel();
                influenceModel.setTitle(jsonObject.optString("title"));
                // optString gives "" for missing keys, so a missing value shows only the prefix.
                influenceModel.setScore("影响力＋" + jsonObject.optString("addInfluence"));
                influenceModel.setIcon(jsonObject.optString("icon"));
                this.activity.influences.add(influenceModel);
            }
            // Items are appended to the activity's existing list before the list is handed to the
            // adapter.
            this.activity.adapter.setList(this.activity.influences);
        } catch (JSONException e) {
            // A missing influence, lv or list stops the update partway, leaving earlier views
            // already changed.
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String message) {

    }

    @Override
    public void check(String errorCode) {

    }
}
