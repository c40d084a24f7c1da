/*
 * Watches DocListActivity's search box. The search button is visible only while the text is not
 * blank, and clearing the box calls reloadList.
 */
package com.valrato.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chart.StringUtil;

class DocSearchTextWatcher implements TextWatcher {
    final DocListActivity activity;

    DocSearchTextWatcher(DocListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void afterTextChanged(Editable s) {
        // Blank input, whitespace included, calls reloadList() and hides the search button.
        if (StringUtil.isBlank(s.toString())) {
            // Runs on every edit that leaves the box blank. For example, typing one space and then
            // deleting it calls reloadList twice.
            activity.reloadList();
            activity.searchButton.setVisibility(View.GONE);
        } else {
            activity.searchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only afterTextChanged does work; TextWatcher requires the other two methods.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start,
        int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
        int count) {
    }
}
