/*
 * Sets up the ListView with an empty-state image and a UserBlockAdapter. It then shows the
 * progress dialog and requests the list with getRoomGagUser. The reply goes to
 * UserBlockListCallback, which gets this activity and so can reach blockedUsers and adapter.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.UserBlockAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.UserBlock;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the users this user has blacklisted or gagged in a room; each row can be unblocked.
 */
public class UserBlockActivity extends BaseActivity {
    List<UserBlock> blockedUsers;
    UserBlockAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_block);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("黑名单");
        ListView listView = (ListView) findViewById(R.id.lv_user_block);
        // Shown in place of the list whenever the adapter has no rows, including after an empty
        // reply.
        listView.setEmptyView((ImageView) findViewById(R.id.empty_view));
        // Created before the request is made, so it already exists when the callback runs.
        blockedUsers = new ArrayList<UserBlock>();
        adapter = new UserBlockAdapter(this);
        listView.setAdapter(adapter);
        showDialog();
        api().getRoomGagUser(new UserBlockListCallback(this));
    }
}
