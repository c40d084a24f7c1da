/*
 * Handles the right-side actions of a DocSwiftListActivity row. modify opens the add-doc screen,
 * while delete remembers the position in counter and shows confirmDialog.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.adapter.DocItemAdapter;

class ItemOptionsListener implements DocItemAdapter.OnRightClickListener {
    final DocSwiftListActivity activity;

    ItemOptionsListener(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View v, String action, int postion) {
        if ("modify".equals(action)) {
            // The flag passed to openAddDoc is true only when the row's itemId equals selfItem's;
            // with no selfItem it is false.
            if (activity.selfItem == null || !TextUtils.equals(activity.adapter.getItem3s().get(postion).itemId, activity.selfItem.itemId)) {
                activity.openAddDoc(activity.adapter.getItem3s().get(postion), false);
            } else {
                activity.openAddDoc(activity.adapter.getItem3s().get(postion), true);
            }
        } else if ("delete".equals(action)) {
            activity.counter = postion;
            activity.confirmDialog.show();
        }
    }
}
