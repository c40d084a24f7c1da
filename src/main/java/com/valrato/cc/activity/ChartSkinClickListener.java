package com.valrato.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.model.ChartSkinModel;

class ChartSkinClickListener implements AdapterView.OnItemClickListener {
    final ChangeChartSkin skin;

    ChartSkinClickListener(ChangeChartSkin skin) {
		this.skin = skin;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter returns ChartSkinModel items; anything else throws
        // ClassCastException.
        ChartSkinModel model = (ChartSkinModel) skin.adapter.getItem(position);
        skin.themeId = model.getId();
        // The chosen themeId is set first, so finishWithTheme() sees the new value.
        skin.finishWithTheme();
    }
}
