/*
 * Lets the user look up other users by nickname. Start-up loads a list through getTopUser, and
 * each search goes through findUser, each with its own callback object. showResults turns either a
 * JSON array or a single user object into FindUserModel rows and hands them to FindUserAdapter,
 * while parseUser maps one JSON object with field fallbacks.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.FindUserAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.FindUserModel;
import com.valrato.cc.view.SearchView;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询昵称
 */
public class FindPeopleWithId extends BaseActivity {
    FindUserAdapter userAdapter;
    TextView userPostView;
    private SearchView searchView;
    private ListView resultList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_people_with_id);
        init();
    }

    private void init() {
        // The views must be looked up before the adapter is attached to resultList.
        initViews();
        userAdapter = new FindUserAdapter(this);
        resultList.setAdapter(userAdapter);
        //获取服务器上的用户
        loadTopUsers();
        //初始化监听器
        bindListeners();
    }

    /**
     * 监听搜索请求
     */
    private void bindListeners() {
        searchView.setSearchListener(new FindPeopleSearchListener(this));
        //点击某个条目
        resultList.setOnItemClickListener(new FindPeopleItemClickListener(this));

    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_veiw);
        ((TextView) findViewById(R.id.tv_app_title)).setText("按昵称查找");
        resultList = (ListView) findViewById(R.id.listview);
        resultList.setDividerHeight(1);
        resultList.setDivider(getResources().getDrawable(R.drawable.fengexian));
        searchView = (SearchView) findViewById(R.id.search_veiw);
        userPostView = (TextView) findViewById(R.id.tv_user_post);
    }

    /**
     * 搜索用户
     */
    void searchUser(String key) {
        // The progress dialog is shown before the request; UserSearchCallback receives the answer.
        showDialog();
        api().findUser(key, new UserSearchCallback(this));
    }

    void showResults(JSONArray array, JSONObject user) {
        // An array takes priority over the single user object, and at most its first three entries
        // are used; an array of 5 gives indices 0 to 2. An entry that fails to read is skipped. If
        // both arguments are null, an empty list is passed, which the adapter receives in place of
        // any earlier results.
        ArrayList<FindUserModel> datas = new ArrayList<FindUserModel>();
        if (array != null) {
            //个数
            for (int i = 0; i < (array.length() > 3 ? 3 : array.length()); i++) {
                try {


                    JSONObject userJson = array.getJSONObject(i);
                    //只取前三个
                    parseUser(userJson, datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (user != null) {//返回一个
            parseUser(user, datas);

        }

        userAdapter.setData(datas, "find_with_id", true);
    }

    /**
     * Falls back to "icon" when "iconUrl" is blank and to "name" when "username" is blank. Missing
     * numeric fields become 0 and missing text becomes an empty string.
     */
    private void parseUser(JSONObject userJson, List<FindUserModel> datas) {

        String userid1 = userJson.optString("id");
        int vipLimited = userJson.optInt("vip_limited");
        String icon = userJson.optString("iconUrl");
        if (StringUtil.isBlank(icon)) {
            icon = userJson.optString("icon");
        }
        String sex = userJson.optString("sex");
        String cert = userJson.optString("cert");
        int leve1 = userJson.optInt("level");
        String name = userJson.optString("username");
        if (StringUtil.isBlank(name)) {
            name = userJson.optString("name");
        }
        int lv = userJson.optInt("lv");
        String sun = userJson.optString("sun");
        FindUserModel userModel = new FindUserModel();
        userModel.setId(userid1);
        userModel.setVip_limited(vipLimited);
        userModel.setIcon(icon);
        userModel.setSex(sex);
        userModel.setCert(cert);
        userModel.setLeve(leve1);
        userModel.setUsername(name);
        userModel.setLv(lv);
        userModel.setSun(sun);
        datas.add(userModel);

    }

    /**
     * 返回几个用户信息
     */
    private void loadTopUsers() {
        // The progress dialog is shown before the request; TopUserCallback receives the answer.
        showDialog();
        api().getTopUser(true, new TopUserCallback(this));
    }
}
