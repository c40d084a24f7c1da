/*
 * A click listener whose onClick does nothing; DocItemAdapter sets it on each row's right panel.
 */
package com.valrato.cc.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DocItemAdapter adapter;

    EmptyClickListener(DocItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
