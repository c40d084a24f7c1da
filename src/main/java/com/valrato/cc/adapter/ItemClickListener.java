package com.valrato.cc.adapter;

import android.view.View;

/**
 * Attached to the right panel; its click does nothing, but it still makes the panel consume the
 * click.
 */
class ItemClickListener implements View.OnClickListener {
    final DocItemAdapter2 outer;

    ItemClickListener(DocItemAdapter2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {

    }
}
