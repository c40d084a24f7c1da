/*
 * Holds the given list, or a list view of the given array, and answers its size and each item's
 * toString(); a null item becomes empty text.
 */
package com.valrato.cc.view.wheelview.adapters;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of a WheelView: the texts of the given items, in their order.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this(context, Arrays.asList(items));
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }
}
