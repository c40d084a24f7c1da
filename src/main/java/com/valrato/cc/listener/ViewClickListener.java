/*
 * Callback for a view clicked at a given list position.
 */
package com.valrato.cc.listener;

import android.view.View;

public interface ViewClickListener {
    public void click(View view, int position);
}
