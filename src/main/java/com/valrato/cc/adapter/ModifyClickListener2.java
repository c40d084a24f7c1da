/*
 * Forwards a tap on a row's modify button to the adapter's RightClickListener with the tag
 * "modify" and the row position; with no listener set, the tap is ignored.
 */
package com.valrato.cc.adapter;

import android.view.View;

class ModifyClickListener2 implements View.OnClickListener {
    final int position;
    final DocItemAdapter2 adapter;

    ModifyClickListener2(DocItemAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRightClick(v, "modify", position);
        }
    }
}
