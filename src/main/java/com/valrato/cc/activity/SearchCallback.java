/*
 * Shows the result of an item search in DocSwiftListActivity; every outcome dismisses the dialog
 * first. On success the parsed items go into the adapter, and a null or empty list also shows a
 * not-found toast.
 */
package com.valrato.cc.activity;

import com.valrato.cc.model.Item3;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class SearchCallback extends ApiCallback {
    final DocSwiftListActivity activity;

    SearchCallback(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject responseBody) {
        activity.dismissDialog();
        SilentLog.i("find", "搜索档案的接口:" + responseBody.toString());
        // An exception from parseItems skips setTips, so the adapter keeps its previous items.
        try {
            List<Item3> list = activity.parseItems(responseBody);
            activity.adapter.setTips(list);
            if (list == null || list.size() == 0) {
                ToastUtils.show(activity, "未查找到相关用户");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String message) {
        activity.dismissDialog();
        ToastUtils.show(activity, message);
    }

    @Override
    public void check(String message) {
        activity.dismissDialog();
    }
}
