/*
 * Handles taps on the aspect list of AstroConfigActivity. A row with no item toggles the list
 * between all aspects and only enabled ones; an enabled aspect opens ModifyAllowednessActivity
 * with type "phase" and its list position under request code 1001, and a disabled aspect does
 * nothing.
 */
package com.valrato.cc.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.activity.ModifyAllowednessActivity;
import com.valrato.cc.model.AllowednessModel;
import com.valrato.cc.util.SilentLog;

/**
 * 交角列表点击监听，点击后进入编辑界面
 *
 */
class PhaseItemClickListener implements AdapterView.OnItemClickListener {
    final AstroConfigActivity activity;

    PhaseItemClickListener(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {

        if (activity.phaseAdapter.getItem(id) == null) {
            // A count of 12 is taken as the expanded list, so it collapses to enabled items; any
            // other count expands to all.
            if (activity.phaseAdapter.getCount() == 12) {
                activity.phaseAdapter.showOpen();
            } else {
                activity.phaseAdapter.showAll();
            }
        } else {

            String state = ((AllowednessModel) activity.phaseAdapter.getItem(id)).getState();
            // The state is a string, so only the exact text "true" counts as enabled.
            if (state != null && state.equals("true")) {
                Intent intent = new Intent(activity, ModifyAllowednessActivity.class);
                SilentLog.i("Ink", "Position" + id);
                intent.putExtra("type", "phase");
                intent.putExtra("position", id);
                activity.startActivityForResult(intent, 1001);
            }

        }
    }
}
