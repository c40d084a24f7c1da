/*
 * Handles the result of a report API call for a RoomChatFragment. On success it shows a toast,
 * hides the keyboard through PayManager, hides reportLayout and closes the activity's dialog. On
 * failure it closes the dialog and toasts the desc text it received. check does nothing.
 */
package com.valrato.cc.fragment;

import android.view.View;

import com.valrato.cc.cache.PayManager;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

// 举报回调
class ReportCallback extends ApiCallback {

    final RoomChatFragment fragment;

    ReportCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json) {
        ToastUtils.show(fragment.activity, "举报成功");
        PayManager.getInstance(fragment.activity).hideKeyboard();
        fragment.reportLayout.setVisibility(View.GONE);
        fragment.activity.dismissDialog();
    }

    @Override
    public void fail(String desc) {
        fragment.activity.dismissDialog();
        ToastUtils.show(fragment.activity, desc);
    }

    @Override
    public void check(String json) {
    }
}
