/*
 * Forwards a tap on a doc row's delete button to the adapter's OnRightClickListener as type
 * "delete", with the row position captured when the row was bound.
 */
package com.valrato.cc.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DocItemAdapter adapter;
    final int position;

    DeleteClickListener(DocItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRightClick(v, "delete", position);
    }
}
