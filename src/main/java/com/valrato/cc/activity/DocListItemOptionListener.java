/*
 * A third copy of the row-option dispatch for DocListActivity. "modify" opens the editor, flagged
 * true for the user's own selfItem row, and "delete" stages the row and shows the confirmation
 * dialog.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.adapter.DocItemAdapter2;

class DocListItemOptionListener implements DocItemAdapter2.RightClickListener {
	final DocListActivity activity;

	DocListItemOptionListener(DocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick(View view, String option, int position) {
	    if ("modify".equals(option)) {
	        // position serves both as the index into getTips() and as the row index passed on to
	        // startEditActivity, so the two must refer to the same row. A null selfItem always
	        // takes the false branch.
	        if (activity.selfItem != null && TextUtils.equals(activity.itemAdapter.getTips().get(position).itemId, activity.selfItem.itemId)) {
	            activity.startEditActivity(activity.itemAdapter.getTips().get(position), true, position);
	        } else {
	            activity.startEditActivity(activity.itemAdapter.getTips().get(position), false, position);
	        }
	    } else if ("delete".equals(option)) {
	        // deletePosition holds the row index that DocListDeleteConfirmListener acts on.
	        activity.deletePosition = position;
	        activity.dialog.show();
	    }
	}
}
