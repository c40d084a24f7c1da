/*
 * Runs a user search from FindPeopleWithId's search box. Blank input only shows a toast asking for
 * content. Otherwise the header text is set to a search-results label and searchUser gets the raw
 * text.
 */
package com.valrato.cc.activity;

import com.valrato.cc.listener.SearchListener;
import com.valrato.cc.util.ToastUtils;

import app.chart.StringUtil;

class FindPeopleSearchListener implements SearchListener {
    final FindPeopleWithId activity;

    FindPeopleSearchListener(FindPeopleWithId activity) {
        this.activity = activity;
    }

    @Override
    public void searchListener(String info) {
        if (StringUtil.isBlank(info)) {
            ToastUtils.show(activity, "请输入具体内容");
            return;
        }
        activity.userPostView.setText("搜索结果");
        activity.searchUser(info);
    }
}
