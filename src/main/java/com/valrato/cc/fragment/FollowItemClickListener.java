/*
 * Opens the profile of the tapped user in the follow or fans list. That user's id goes into the
 * "id" extra, and UserInfoActivity starts with a slide-in-from-right transition.
 */
package com.valrato.cc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.activity.UserInfoActivity;
import com.valrato.cc.util.ActivityTransitions;

class FollowItemClickListener implements AdapterView.OnItemClickListener {
    final UserFollowAndFunsFragment fragment;

    FollowItemClickListener(UserFollowAndFunsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, UserInfoActivity.class);
        // position indexes fragment.users directly, so the adapter's rows must match that list one
        // to one and in the same order.
        intent.putExtra("id", fragment.users.get(position).getId());
        ActivityTransitions.startActivitySlideInRight(fragment.activity, intent);
    }
}
