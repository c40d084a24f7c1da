/*
 * Dispatches the per-row options of DocListActivity's list. "modify" opens the editor for that
 * row, "delete" records the row in deletePosition and shows the confirmation dialog, and any other
 * option is ignored.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.adapter.DocItemAdapter2;

class DocListItemActionListener implements DocItemAdapter2.RightClickListener {
	final DocListActivity activity;

	DocListItemActionListener(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRightClick(View view, String option, int actionPosition) {
		if ("modify".equals(option)) {
			// The editor flag is true only when the row's itemId equals selfItem's; a null
			// selfItem counts as no match, and TextUtils.equals also treats two null ids as equal.
			if (activity.selfItem != null && TextUtils.equals(activity.itemAdapter.getTips().get(actionPosition).itemId, activity.selfItem.itemId)) {
				activity.startEditActivity(activity.itemAdapter.getTips().get(actionPosition), true, actionPosition);
			} else {
				activity.startEditActivity(activity.itemAdapter.getTips().get(actionPosition), false, actionPosition);
			}
		} else if ("delete".equals(option)) {
			activity.deletePosition = actionPosition;
			activity.dialog.show();
		}
	}
}
