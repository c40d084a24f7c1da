/*
 * Handles a tap on a row's follow toggle. It shows the row's progress wheel, then calls unfollow
 * when the item's follow flag is 1 and follow otherwise, passing the user id and a callback that
 * holds this listener. The adapter's context must be a BaseActivity, because the API is reached
 * through that cast.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.base.BaseActivity;

class FollowFocusClickListener implements View.OnClickListener {
    final int position;
    final FollowAdapter.FollowHolder holder;
    final FollowAdapter adapter;

    FollowFocusClickListener(FollowAdapter adapter, final FollowAdapter.FollowHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.focusProgress.setVisibility(View.VISIBLE);
        if (adapter.follows.get(position).getFollow() == 1) {
            // 取消关注

            ((BaseActivity) adapter.context).api().getUnfollows(adapter.follows.get(position).getId(), new UnfollowCallback(this));
        } else {
            // 加关注
            ((BaseActivity) adapter.context).api().getFollows(adapter.follows.get(position).getId(), new FollowCallback(this));
        }
    }
}
