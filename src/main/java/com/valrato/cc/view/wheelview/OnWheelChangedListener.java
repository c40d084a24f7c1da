/*
 * WheelView calls it with the old and new index, and only when they differ.
 */
package com.valrato.cc.view.wheelview;

/**
 * Hears each change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
