/*
 * Fills the influence screen from a response. It shows the score and a "P" level line, and hides
 * the list when the score is empty, "0" or "null". Each list entry becomes an InfluenceModel
 * appended to the fragment's list, which is then given to the adapter.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.InfluenceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfluenceCallback extends ApiCallback {
    final InfluenceFragment fragment;

    InfluenceCallback(InfluenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json) {
        Log.d("influence", fragment.influenceType + "----" + json.toString());
        JSONArray jsonArray;
        try {
            String influence = json.getString("influence");
            // The literal text "null" is treated like empty, because getString returns that text
            // for a JSON null.
            if (!TextUtils.isEmpty(influence) && !TextUtils.equals("0", influence) &&
                    !TextUtils.equals("null", influence)) {
                fragment.listView.setVisibility(View.VISIBLE);
            } else {
                fragment.listView.setVisibility(View.GONE);
            }
            // getInt throws when lv is missing or not numeric. In that case neither text view is
            // updated and no list entries are added.
            String lv = "当前影响力等级为P" + json.getInt("lv");

            fragment.scoreText.setText(influence);
            fragment.levelText.setText(lv);

            jsonArray = json.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                InfluenceModel influence1 = new InfluenceModel();
                influence1.setTitle(jo.optString("title"));
                influence1.setScore("影响力＋" + jo.optString("addInfluence"));
                influence1.setIcon(jo.optString("icon"));
                // This method does not clear influenceModels, so repeated responses append to the
                // entries already there.
                fragment.influenceModels.add(influence1);
            }
            fragment.adapter.setList(fragment.influenceModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(String jsonLoginInfo) {
    }

    @Override
    public void fail(String comment) {
    }
}
