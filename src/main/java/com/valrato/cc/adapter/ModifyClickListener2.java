package com.valrato.cc.adapter;

import android.view.View;

/**
 * Forwards a "modify" click with the row position captured at bind time; no listener means no
 * action.
 */
class ModifyClickListener2 implements View.OnClickListener {
    final int position;
    final DocItemAdapter2 outer;

    ModifyClickListener2(DocItemAdapter2 outer, final int val) {
        this.outer = outer;
        this.position = val;
    }

    @Override
    public void onClick(View v) {
        if (outer.listener != null) {
            outer.listener.onRightClick(v, "modify", position);
        }
    }
}
