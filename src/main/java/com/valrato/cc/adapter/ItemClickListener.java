/*
 * Click handler placed on each DocItemAdapter2 row's right-hand panel. Its onClick is empty, so
 * taps on the panel itself have no effect.
 */
package com.valrato.cc.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DocItemAdapter2 adapter;

    ItemClickListener(DocItemAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
