/*
 * Carries out a pending delete in DocListActivity, using the row index that a row-option listener
 * stored in deletePosition.
 */
package com.valrato.cc.activity;

import android.view.View;

class DocListDeleteConfirmListener implements View.OnClickListener {
    final DocListActivity activity;

    DocListDeleteConfirmListener(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        // Reads the itemId before the adapter drops the row; afterwards the same index would point
        // at the next item.
        activity.deleteItem(activity.itemAdapter.getTips().get(activity.deletePosition).itemId);
        activity.itemAdapter.deleteItem(activity.deletePosition);
        activity.itemList.resetView();
        activity.dialog.dismiss();
    }
}
