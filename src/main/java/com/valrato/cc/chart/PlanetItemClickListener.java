/*
 * Handles taps on the planet list: a row with no item toggles between all planets and only enabled
 * ones, and an enabled planet that has an offset opens ModifyAllowednessActivity with type "start"
 * and its list position under request code 1001.
 */
package com.valrato.cc.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.activity.ModifyAllowednessActivity;
import com.valrato.cc.model.AllowednessModel;

/**
 * 行星开关列表点击监听，点击后进入编辑界面
 *
 */
class PlanetItemClickListener implements AdapterView.OnItemClickListener {
    final AstroConfigActivity activity;

    PlanetItemClickListener(AstroConfigActivity astroConfigActivity) {
        activity = astroConfigActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {

        if (activity.startAdapter.getItem(id) == null) {
            // A count of 25 is taken as the expanded list and collapses it; any other count
            // expands it.
            if (activity.startAdapter.getCount() == 25) {
                activity.startAdapter.showOpen();
            } else {
                activity.startAdapter.showAll();
            }
        } else {
            AllowednessModel item = (AllowednessModel) activity.startAdapter.getItem(id);
            // Items without an offset are never opened for editing, even when enabled.
            if (item.getOffset() != null) {
                String state = item.getState();
                if (state != null && state.equals("true")) {

                    Intent intent = new Intent(activity, ModifyAllowednessActivity.class);
                    intent.putExtra("type", "start");
                    intent.putExtra("position", id);
                    activity.startActivityForResult(intent, 1001);
                }
            }
        }
    }

}
