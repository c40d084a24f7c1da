/*
 * Opens a tapped user's profile from UserFollowAndFunsActivity. The click position indexes the
 * activity's users list, that user's id goes in the id extra, and UserInfoActivity starts with a
 * slide-in-from-right transition.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.util.ActivityTransitions;

class FollowFunsItemClickListener implements AdapterView.OnItemClickListener{
    final UserFollowAndFunsActivity activity;

    FollowFunsItemClickListener(UserFollowAndFunsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // The list rows must stay in the same order as users, or the wrong profile opens.
        intent.putExtra("id", activity.users.get(position).getId());
        ActivityTransitions.startActivitySlideInRight(activity, intent);
    }
}
