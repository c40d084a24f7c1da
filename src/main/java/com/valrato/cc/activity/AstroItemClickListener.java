package com.valrato.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import app.chart.ChartApi;
import app.chart.EventGenerator;

import com.valrato.cc.api.ApiConfig;

/**
 * Opens the web page for the tapped tag.
 */
class AstroItemClickListener implements AdapterView.OnItemClickListener {
    final AstroDetailReadindActivity activity;

    AstroItemClickListener(AstroDetailReadindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // the first row is the list header
        if (position == 0)
            return;
        // The position is shifted by one for the header row and bounds-checked against the tags.
        if ((position - 1) < activity.interpretations.size()) {
            EventGenerator.code2id(activity.interpretations.get(position - 1).code);
            String tagUrl = ChartApi.getTagUrl(activity.interpretations
                    .get(position - 1).code, activity.item.sex, activity.item.name);
            // The tag URL is built from the item's sex and name and appended to the site base.
            activity.api().go(activity, ApiConfig.siteBase + tagUrl, null, true);
        }
    }
}
