/*
 * Opens the profile of a tapped user in FindPeopleWithId's result list, or the login guide when
 * nobody is logged in.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.model.FindUserModel;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.LoginChecker;

class FindPeopleItemClickListener implements AdapterView.OnItemClickListener {
    final FindPeopleWithId activity;

    FindPeopleItemClickListener(FindPeopleWithId activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (LoginChecker.checkIsLogin()) {
            // The position is used directly as the adapter index, and only the user's id goes to
            // UserInfoActivity under the key id.
            FindUserModel user = (FindUserModel) activity.userAdapter.getItem(i);
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra("id", user.getId());
            ActivityTransitions.startActivitySlideInRight(activity, intent);
            return;
        }
        // When not logged in, GuidActivityNew is started for a result with request code 7070; the
        // tapped user is not passed along.
        ActivityTransitions.startActivityForResultSlideInRight(activity, GuidActivityNew.class, 7070);
    }
}
