/*
 * Applies an unfollow reply in RoomUserInfoActivity. A success clears isFollowed, sets the button
 * to 关注 ("follow") and records click_live_unfollow. A failure shows the server message but still
 * resets the flag and the label, so the button reads unfollowed in both cases and only a success
 * records the event.
 */
package com.valrato.cc.activity;

import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class UnfollowUserCallback extends ApiCallback
{
    final RoomUserInfoActivity activity;

    UnfollowUserCallback(RoomUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        activity.isFollowed = false;
        activity.followText.setText("关注");
        EventTracker.getInstance(activity).addUserEvent("click_live_unfollow");
    }

    @Override public void fail(String message)
    {
        ToastUtils.show(activity, message);
        activity.isFollowed = false;
        activity.followText.setText("关注");
    }
}
