/*
 * Callback that passes a search string on to the handler.
 */
package com.valrato.cc.listener;

public interface SearchListener {
    public void searchListener(String str);
}
