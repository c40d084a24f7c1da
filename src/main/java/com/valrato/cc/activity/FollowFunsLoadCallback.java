package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * Handles loading a page of follows or fans. It finishes the refresh state so the pull layout
 * stops spinning.
 */
class FollowFunsLoadCallback extends ApiCallback
{
    final UserFollowAndFunsActivity activity;

    FollowFunsLoadCallback(UserFollowAndFunsActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        UserFollowAndFunsActivity.parseUsers(activity, json);
        activity.dismissDialog();

        // 0: refresh succeeded
        activity.refreshLayout.refreshFinish(0);
    }

    @Override public void fail(String message)
    {
        activity.dismissDialog();
        // The failure message is shown, and refreshFinish(1) marks the refresh as failed.
        ToastUtils.show(activity, message);

        // 1: refresh failed
        activity.refreshLayout.refreshFinish(1);
    }
}
