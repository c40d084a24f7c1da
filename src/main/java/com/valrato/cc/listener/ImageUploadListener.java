/*
 * Callbacks for an image upload result and for a fetched image.
 */
package com.valrato.cc.listener;

import android.graphics.Bitmap;

public interface ImageUploadListener {

	public void upLoadResult(Bitmap bitmap, String imgType, boolean isSuccess);

	public void getImageSuccess(Bitmap bitmap, String imgType);
}
