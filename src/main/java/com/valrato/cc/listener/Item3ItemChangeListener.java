/*
 * Callback that passes on a changed Item3 to the handler.
 */
package com.valrato.cc.listener;

import com.valrato.cc.model.Item3;

public interface Item3ItemChangeListener {
    public void onItemChange(Item3 item3);
}
