/*
 * Reports a tap on a doc row's modify button to the adapter's listener as type "modify" with the
 * captured position, and does nothing when no listener was given.
 */
package com.valrato.cc.adapter;

import android.view.View;

class ModifyClickListener implements View.OnClickListener {
    final DocItemAdapter adapter;
    final int position;

    ModifyClickListener(DocItemAdapter adapter, int position) {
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
