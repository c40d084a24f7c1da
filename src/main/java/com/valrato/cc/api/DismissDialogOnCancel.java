/*
 * Runnable posted to the UI thread to close the web activity's dialog when image selection yields
 * no file.
 */
package com.valrato.cc.api;

class DismissDialogOnCancel implements Runnable {
	final ImageUploadCallback callback;

	DismissDialogOnCancel(ImageUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.activity.dismissDialog();
	}

}
