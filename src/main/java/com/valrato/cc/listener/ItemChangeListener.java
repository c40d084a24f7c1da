/*
 * Callback that signals an item change without any details.
 */
package com.valrato.cc.listener;

public interface ItemChangeListener {
    public void itemChange();
}
