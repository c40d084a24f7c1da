/*
 * Pages through the signed-in user's follows or fans. The first page is requested in onCreate and
 * answered by FollowFunsLoadCallback. Later pages come from FollowFunsRefreshListener through
 * loadUserPage with lastTime, and are answered by FollowFunsRefreshCallback. parseUsers appends
 * each reply's users to the shared users list and advances lastTime, so pages accumulate in
 * arrival order.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.adapter.FollowAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.FollowOrFuns;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝 / 我的关注: the signed-in user's fans ("type" funs) or follows ("type" follow), loaded a page
 * at a time by the server's time cursor; pulling up loads the next page.
 */
public class UserFollowAndFunsActivity extends BaseActivity {
    List<FollowOrFuns> users;
    PullToRefreshLayout refreshLayout;
    /**
     * Holds the last parsed reply's "time" as a string; it is null until a reply has been parsed.
     */
    String lastTime;
    private FollowAdapter adapter;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow_and_funs);
        type = getIntent().getStringExtra("type");
        titleText = (TextView) findViewById(R.id.tv_app_title);
        // Any type other than "follow", including a missing extra, gives the fans title and, below
        // and in loadUserPage, the getFuns request.
        titleText.setText(TextUtils.equals("follow", type) ? "我的关注" : "我的粉丝");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptrf_layout);
        ListView listView = (ListView) findViewById(R.id.lv_follow_list);
        listView.setEmptyView((ImageView) findViewById(R.id.empty_view));
        users = new ArrayList<FollowOrFuns>();
        adapter = new FollowAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FollowFunsItemClickListener(this));
        refreshLayout.setOnRefreshListener(new FollowFunsRefreshListener(this));
        showDialog();
        if (TextUtils.equals("follow", type)) {
            // The first request passes "0" as the time cursor, where later ones pass lastTime.
            api().getFollow(AppConfig.getUserId(), "0", new FollowFunsLoadCallback(this));
        } else {
            api().getFuns(AppConfig.getUserId(), "0", new FollowFunsLoadCallback(this));
        }
    }

    /**
     * Asks for the page older than the time cursor.
     */
    static void loadUserPage(UserFollowAndFunsActivity activity, String time) {
        if (TextUtils.equals("follow", activity.type)) {
            activity.api().getFollow(AppConfig.getUserId(), time, new FollowFunsRefreshCallback(activity));
        } else {
            activity.api().getFuns(AppConfig.getUserId(), time, new FollowFunsRefreshCallback(activity));
        }
    }

    /**
     * Appends the page's users and keeps its time cursor for the next page.
     */
    static void parseUsers(UserFollowAndFunsActivity activity, JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("users");
            // The cursor is set before the loop. A malformed entry later in the array therefore
            // leaves lastTime advanced, keeps only the users before it, and skips the adapter
            // refresh.
            activity.lastTime = json.getLong("time") + "";
            // An empty "users" array still updates lastTime and hands the unchanged list back to
            // the adapter.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FollowOrFuns user = new FollowOrFuns();
                user.setFollow(object.getInt("follow"));
                user.setIcon(object.getString("icon"));
                user.setId(object.getString("id"));
                user.setUserName(object.getString("username"));
                activity.users.add(user);
            }
            // The adapter always gets the whole accumulated list, not just this page.
            activity.adapter.setList(activity.users);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
