/*
 * Callback fired on a back press; it takes no arguments.
 */
package com.valrato.cc.listener;

public interface BackPressListener {
    public void backPress();
}
