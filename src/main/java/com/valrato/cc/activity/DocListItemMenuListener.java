/*
 * Performs the same row-option dispatch as DocListItemActionListener. "modify" calls
 * startEditActivity, flagged true when the row is the user's own selfItem. "delete" stages the
 * index for confirmation. Other options do nothing.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.adapter.DocItemAdapter2;

class DocListItemMenuListener implements DocItemAdapter2.RightClickListener {
    final DocListActivity activity;

    DocListItemMenuListener(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onRightClick(View v, String option, int actionPosition) {
        // Options match by exact, case-sensitive string. Putting the constant first means a null
        // option falls through both branches.
        if ("modify".equals(option)) {
			// getTips() is indexed directly, so actionPosition must be a valid row of the adapter.
			if (activity.selfItem != null && TextUtils.equals(activity.itemAdapter.getTips().get(actionPosition).itemId, activity.selfItem.itemId)) {
				activity.startEditActivity(activity.itemAdapter.getTips().get(actionPosition), true, actionPosition);
			} else {
				activity.startEditActivity(activity.itemAdapter.getTips().get(actionPosition), false, actionPosition);
			}
        } else if ("delete".equals(option)) {
			// The position waits in deletePosition until the user confirms in the dialog.
			activity.deletePosition = actionPosition;
			// Showing the dialog is the only effect here; nothing is removed at this point.
			activity.dialog.show();
        }
    }
}
