/*
 * Closes the activity's reset dialog when its button is clicked and changes no settings.
 */
package com.valrato.cc.chart;

import android.view.View;

/**
 * 关闭重置弹出框
 *
 */
class DismissClickListener implements View.OnClickListener {
    final AstroConfigActivity activity;

    DismissClickListener(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void onClick(View view) {
        activity.resetDialog.dismiss();
    }
}
