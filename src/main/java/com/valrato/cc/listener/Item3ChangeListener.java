/*
 * Callback that passes on the Item3 that changed.
 */
package com.valrato.cc.listener;

import com.valrato.cc.model.Item3;

public interface Item3ChangeListener {
    public void itemChange(Item3 item3);
}
