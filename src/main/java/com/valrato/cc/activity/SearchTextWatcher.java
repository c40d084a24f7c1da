/*
 * Watches DocSwiftListActivity's search field after each edit. Clearing it reloads the list with
 * loadItems(false) and hides the search button; any other text shows the button. The two other
 * callbacks do nothing.
 */
package com.valrato.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chart.StringUtil;

class SearchTextWatcher implements TextWatcher {
    final DocSwiftListActivity activity;

    SearchTextWatcher(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtil.isBlank(s.toString())) {
            activity.loadItems(false);
            activity.searchButton.setVisibility(View.GONE);
            return;
        }
        activity.searchButton.setVisibility(View.VISIBLE);
    }
}
