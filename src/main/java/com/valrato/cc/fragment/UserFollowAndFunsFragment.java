/*
 * Shows one page-by-page list, either follows or fans of targetUserId, chosen by type. getInstance
 * sets the fields directly, and initViews sets up the list and requests the first page with cursor
 * "0". The callbacks pass each reply to parseUsers, which appends users and stores the reply's
 * "time" as the next cursor. loadMore requests the page after that cursor.
 */
package com.valrato.cc.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.adapter.FollowAdapter;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.model.FollowOrFuns;
import com.valrato.cc.util.LogUtils;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowAndFunsFragment extends BaseFragment {


    /**
     * Expected to be "follow" or "funs"; with any other value, loadPage sends no request.
     */
    private String type;
    private ListViewInScroll listView;
    /**
     * Accumulates across pages. parseUsers only appends to it, and the adapter gets this same
     * instance each time.
     */
    List<FollowOrFuns> users;
    private FollowAdapter adapter;
    /**
     * Supplied by the host. In the shown code it is only logged.
     */
    PullToRefreshLayout refreshLayout;
    private String targetUserId;
    /**
     * Cursor for the next page, taken from the last reply. It stays null until a page has parsed,
     * so an earlier loadMore passes null.
     */
    private String lastTime;

    public static UserFollowAndFunsFragment getInstance(String args, String id, PullToRefreshLayout refreshLayout) {
        UserFollowAndFunsFragment fragment = new UserFollowAndFunsFragment();
        fragment.type = args;
        fragment.targetUserId = id;
        fragment.refreshLayout = refreshLayout;
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_follow_and_funs, container, false);
    }

    @Override
    protected void initViews(View containerView) {
        users = new ArrayList<FollowOrFuns>();
        listView = (ListViewInScroll) containerView.findViewById(R.id.lv_follow_list);
        ImageView emptyView = (ImageView) containerView.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        Drawable divider = activity.getResources().getDrawable(R.drawable.fengexian);
        listView.setDivider(divider);
        adapter = new FollowAdapter(activity);
        listView.setAdapter(adapter);

        prepareArgs();
        listView.setFocusable(false);
    }

    private void prepareArgs() {
        activity.showDialog();

        // "0" is the cursor for the first page.
        loadPage("0");
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(new FollowItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    private void loadPage(String time){
        if (TextUtils.equals("follow",type)){//关注
            // The two types use different callbacks, FollowFunsCallback and
            // UserFollowFunsCallback.
            activity.api().getFollow(targetUserId,time,new FollowFunsCallback(this));
        }else if(TextUtils.equals("funs",type)){//粉丝
            activity.api().getFuns(targetUserId, time, new UserFollowFunsCallback(this));
        }
    }

    void parseUsers(JSONObject msg){
        try {
            JSONArray usersJson = msg.getJSONArray("users");
            // getLong throws if "time" is missing. That happens before any user is added, so the
            // whole page is dropped and the cursor stays as it was.
            lastTime = msg.getLong("time") + "";
            for (int i = 0; i < usersJson.length(); i++) {
                JSONObject jsonObject = usersJson.getJSONObject(i);
                FollowOrFuns user = new FollowOrFuns();
                // A missing key in any entry aborts the rest of the page. Entries already added
                // stay in users, but the adapter is not updated.
                user.setFollow(jsonObject.getInt("follow"));
                user.setIcon(jsonObject.getString("icon"));
                user.setId(jsonObject.getString("id"));
                user.setUserName(jsonObject.getString("username"));
                users.add(user);
            }
            adapter.setList(users);
            LogUtils.i("find","设置的数据:" + users.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            LogUtils.i("user","Fragment可见" + type + "---" + refreshLayout);
        }

    }
    //    常在viewpager中使用来让子碎片知道被选中
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The view is null before creation, so the check is needed. Hiding with GONE removes a
        // deselected page from layout.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    public void loadMore(){
        // Continues from the cursor the last successful parse stored.
        loadPage(lastTime);
    }
}
