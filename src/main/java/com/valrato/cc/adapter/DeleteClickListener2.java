/*
 * Forwards a tap on a row's delete button to the adapter's RightClickListener with the tag
 * "delete" and the row position, leaving the removal itself to that listener.
 */
package com.valrato.cc.adapter;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final int position;
    final DocItemAdapter2 adapter;

    DeleteClickListener2(DocItemAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRightClick(v, "delete", position);
    }
}
