/*
 * Handles the confirm button: it calls applyDefaultModel1(true) on the owning AstroConfigActivity,
 * then closes that activity with finish().
 */
package com.valrato.cc.chart;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AstroConfigActivity activity;

    ConfirmClickListener(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void onClick(View view) {
        // Stores the default settings before the screen closes.
        activity.applyDefaultModel1(true);
        activity.finish();
    }
}
