/*
 * Callback for a position click, long click, or connect event.
 */
package com.valrato.cc.listener;

public interface ClickListener {

    public void onClicked(int pos);

    public void onLongClicked(int pos);

    public void onConnected(int type,int pos);
}
