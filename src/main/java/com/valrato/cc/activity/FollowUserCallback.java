/*
 * Applies a follow reply in RoomUserInfoActivity. A success sets isFollowed, changes the button
 * text to 已关注 ("followed") and records a click_live_follow event.
 */
package com.valrato.cc.activity;

import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class FollowUserCallback extends ApiCallback
{
    final RoomUserInfoActivity activity;

    FollowUserCallback(RoomUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        activity.isFollowed = true;
        activity.followText.setText("已关注");
        EventTracker.getInstance(activity).addUserEvent("click_live_follow");
    }

    @Override public void fail(String message)
    {
        ToastUtils.show(activity, message);
        // A failure whose message is exactly 已成功关注 ("already followed") updates the state and
        // label as a success does, but records no event. Any other failure only shows the toast.
        if (message.equals("已成功关注"))
        {
            activity.isFollowed = true;
            activity.followText.setText("已关注");
        }
    }
}
