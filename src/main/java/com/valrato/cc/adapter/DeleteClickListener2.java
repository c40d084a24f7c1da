package com.valrato.cc.adapter;

import android.view.View;

/**
 * Forwards a "delete" click with the bound row position; unlike the modify listener, it does not
 * check for a null listener.
 */
class DeleteClickListener2 implements View.OnClickListener {
    final int position;
    final DocItemAdapter2 outer;

    DeleteClickListener2(DocItemAdapter2 outer, final int val) {
        this.outer = outer;
        this.position = val;
    }

    @Override
    public void onClick(View v) {
        outer.listener.onRightClick(v, "delete", position);
    }
}
