/*
 * Callback that receives the text content of a notification.
 */
package com.valrato.cc.listener;

public interface CeceNotifyListener {
	public void onCeceNotify(String strContent);
}
