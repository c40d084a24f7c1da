/*
 * Forwards a click to UMCustomeShareActivity.back and passes the clicked view along.
 */
package com.valrato.cc.activity;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
    final UMCustomeShareActivity activity;

    ShareBackClickListener(UMCustomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.back(view);
    }
}
