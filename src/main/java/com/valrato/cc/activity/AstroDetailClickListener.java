/*
 * Click handler for AstroDetailReadindActivity that shows a fixed toast on each click and never
 * reads the clicked view.
 */
package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.util.ToastUtils;

class AstroDetailClickListener implements View.OnClickListener {

    final AstroDetailReadindActivity activity;

    AstroDetailClickListener(AstroDetailReadindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity,"点击了");
    }
}
