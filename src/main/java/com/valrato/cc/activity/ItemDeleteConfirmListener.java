/*
 * Confirms a deletion chosen earlier by ItemOptionsListener, which stored the row position in
 * counter.
 */
package com.valrato.cc.activity;

import android.view.View;

class ItemDeleteConfirmListener implements View.OnClickListener {
    final DocSwiftListActivity activity;

    ItemDeleteConfirmListener(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The itemId must be read before adapter.deleteItem removes that position.
        activity.deleteItem(activity.adapter.getItem3s().get(activity.counter).itemId);
        activity.adapter.deleteItem(activity.counter);
        activity.swipeListView.resetView();
        activity.confirmDialog.dismiss();
    }
}
