/*
 * Applies a readings reply to AstroDetailReadindActivity. It ends the pull-to-refresh spinner,
 * sets the activity's pending flag, copies each summary text into the label of the interpretation
 * at the same index and redraws the tag list. Failures and auth checks only end the spinner, which
 * is reported as a success.
 */
package com.valrato.cc.activity;

import app.chart.AstroTag;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AstroReadingCallback extends ApiCallback {
    final AstroDetailReadindActivity activity;

    AstroReadingCallback(AstroDetailReadindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        SilentLog.d("interps", data.toString());
        activity.pending = true;
        try {
            // Summary entry i goes to interpretation i by position. A JSON error stops the copy
            // part way, which leaves the earlier labels updated but the list not redrawn.
            JSONArray s = data.getJSONArray("summary");
            for (int i = 0; i < s.length(); i++) {
                JSONObject r = s.getJSONObject(i);
                AstroTag t = activity.interpretations.get(i);
                t.label = r.optString("text");
            }
            activity.tagAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            SilentLog.e("astrodetail", e1.toString());
            e1.printStackTrace();
        }
    }

    @Override
    public void fail(String msg) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void check(String error) {
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
