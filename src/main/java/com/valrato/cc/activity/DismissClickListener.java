/*
 * Click handler that only dismisses DocSwiftListActivity's confirmDialog; no item is deleted.
 */
package com.valrato.cc.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DocSwiftListActivity activity;

    DismissClickListener(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
