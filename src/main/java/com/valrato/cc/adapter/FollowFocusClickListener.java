package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.base.BaseActivity;

/**
 * Sends an unfollow request when follow is 1 and a follow request otherwise; the context must be a
 * BaseActivity.
 */
class FollowFocusClickListener implements View.OnClickListener {
    final int position;
    final FollowAdapter.FollowHolder holder;
    final FollowAdapter outer;

    FollowFocusClickListener(FollowAdapter outer, final FollowAdapter.FollowHolder holder, final int val) {
        this.outer = outer;
        this.holder = holder;
        this.position = val;
    }

    @Override
    public void onClick(View v) {
        // The spinner is shown before the request, so hiding it is up to the callback.
        holder.focusProgress.setVisibility(View.VISIBLE);
        if (outer.follows.get(position).getFollow() == 1) {
            // 取消关注

            ((BaseActivity) outer.context).api().getUnfollows(outer.follows.get(position).getId(), new UnfollowCallback(this));
        } else {
            // 加关注
            ((BaseActivity) outer.context).api().getFollows(outer.follows.get(position).getId(), new FollowCallback(this));
        }
    }
}
