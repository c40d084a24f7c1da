/*
 * When the detail switch changes, this applies the new state to the activity's config and
 * serialises that config with getJson. It then stores the JSON on configModel and persists the
 * model through saveOrUpdate, where a failure is only printed.
 */
package com.valrato.cc.chart;

import android.widget.CompoundButton;

import com.lidroid.xutils.exception.DbException;

class AstroDetailSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AstroDetailActivity activity;

    AstroDetailSwitchListener(AstroDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setting to change comes from activity.toggleButton's tag, not from buttonView.
        String tag = (String) activity.toggleButton.getTag();

        AstroDetailActivity.applyToggle(activity, tag, isChecked);

        // This must run after applyToggle so that the stored JSON already includes the new switch
        // state.
        String json = activity.config.getJson();
        activity.configModel.setAstroConfig(json);

        try {
            activity.itemDb.saveOrUpdate(activity.configModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
