/*
 * Handles the reply to a gag request made from RoomUserInfoActivity. A success and a failure both
 * hide the report layout and panel and make the share layout visible again, so the profile goes
 * back to its normal view whatever the outcome. A failure toasts the server message.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GagUserCallback extends ApiCallback
{
    final RoomUserInfoActivity activity;

    GagUserCallback(RoomUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        activity.reportLayout.setVisibility(View.GONE);
        activity.hideReportPanel();
        activity.shareInLayout.setVisibility(View.VISIBLE);
        SilentLog.d("chatRoom", "gagUser: " + json.toString());
        try
        {
            // The toast text comes from the reply's message field. If that field is missing, the
            // JSONException is printed and no toast appears, but the panels are already reset.
            String message = json.getString("message");
            ToastUtils.show(activity, message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override public void fail(String message)
    {
        activity.reportLayout.setVisibility(View.GONE);
        activity.hideReportPanel();
        activity.shareInLayout.setVisibility(View.VISIBLE);
        ToastUtils.show(activity, message);
    }
}
