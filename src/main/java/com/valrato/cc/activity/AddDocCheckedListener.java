/*
 * Copies a compound button's checked state into the activity's daylightSaving flag, so the flag
 * follows every toggle the user makes.
 */
package com.valrato.cc.activity;

import android.widget.CompoundButton;

class AddDocCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddDocActivity activity;

    AddDocCheckedListener(AddDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.daylightSaving = isChecked;
    }
}
