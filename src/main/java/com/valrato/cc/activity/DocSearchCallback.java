/*
 * Shows search results in DocListActivity. parseItems turns the reply into items, they go to the
 * adapter's setTips, and a fixed toast appears when no items came back. Each of the three
 * callbacks closes the dialog first.
 */
package com.valrato.cc.activity;

import java.util.List;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

class DocSearchCallback extends ApiCallback {
    final DocListActivity activity;

    DocSearchCallback(DocListActivity activity) {
		this.activity = activity;
	}

	@Override
    public void success(JSONObject res) {
        activity.dismissDialog();
        SilentLog.i("find", "\u641c\u7d22\u6863\u6848\u7684\u63a5\u53e3:" + res.toString());
        try {
            List<Item3> items = activity.parseItems(res);
            // setTips runs before the empty check, so a null or empty result also reaches the
            // adapter.
            activity.itemAdapter.setTips(items);
            if (items == null || items.size() == 0) {
                ToastUtils.show(activity, "\u672a\u67e5\u627e\u5230\u76f8\u5173\u7528\u6237");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String reason) {
        activity.dismissDialog();
        ToastUtils.show(activity, reason);
    }

    @Override
    public void check(String err) {
        activity.dismissDialog();
    }
}
