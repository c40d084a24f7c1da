/*
 * Runnable posted to the UI thread to close the web activity's dialog once an upload completes,
 * whatever its result.
 */
package com.valrato.cc.api;

class DismissDialogOnSuccess implements Runnable {
	final QiniuUploadHandler handler;

	DismissDialogOnSuccess(QiniuUploadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.callback.owner.activity.dismissDialog();
	}

}
