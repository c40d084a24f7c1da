/*
 * Refilters SortCityActivity's city list after every edit of the search text. Only
 * afterTextChanged acts, and it passes the whole current text to filterCities, so emptying the box
 * passes an empty string.
 */
package com.valrato.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {
    final SortCityActivity activity;

    SearchTextWatcher2(SortCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.filterCities(editable.toString());
    }
}
