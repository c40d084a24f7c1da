/*
 * Checks the name typed into AddDocNameActivity on click: a trimmed, non-blank name ends the
 * activity with that name as the result, and anything else shows a toast asking for a name.
 */
package com.valrato.cc.activity;

import android.view.View;

import app.chart.StringUtil;
import com.valrato.cc.util.ToastUtils;

class AddDocNameClickListener implements View.OnClickListener {
    final AddDocNameActivity activity;

    AddDocNameClickListener(AddDocNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nameStr = activity.nameInput.getText().toString().trim();
        if (!StringUtil.isBlank(nameStr) && !nameStr.equals("")) {
            AddDocNameActivity.accessFinishWithResult(activity, nameStr);
        } else {
            ToastUtils.show(activity, "名字不能为空哦~");
        }
    }
}
