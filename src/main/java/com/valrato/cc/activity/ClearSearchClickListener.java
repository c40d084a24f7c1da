/*
 * On click, sets SortCityActivity's search field to the empty string, which clears the typed
 * filter text.
 */
package com.valrato.cc.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SortCityActivity activity;

    ClearSearchClickListener(SortCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
