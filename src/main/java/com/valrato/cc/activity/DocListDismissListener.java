package com.valrato.cc.activity;

import android.view.View;

class DocListDismissListener implements View.OnClickListener {
    final DocListActivity activity;

    DocListDismissListener(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        // Closes the delete dialog without deleting; deletePosition keeps its value.
        activity.dialog.dismiss();
    }
}
