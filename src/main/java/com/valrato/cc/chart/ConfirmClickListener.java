package com.valrato.cc.chart;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AstroConfigActivity activity;

    ConfirmClickListener(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void onClick(View view) {
        // Saves before finishing so the configuration is stored before the screen closes.
        activity.saveSetting(true);
        activity.finish();
    }
}
