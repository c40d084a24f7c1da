/*
 * Callback giving the uploaded user icon URL and success state.
 */
package com.valrato.cc.listener;

public interface UserIconUploadListener {

	public void userUploadIcon(String userIconUrl, boolean isSuccess);
}
