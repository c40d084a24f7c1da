/*
 * Dialog click handler for ImagePicker's two-item picker: item 0 starts the camera and item 1 the
 * gallery pick. It then points ImagePicker.compressPath at compress.jpg in a temp folder under the
 * app's cache directory, creating that folder first.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

final class CacheOrAlbumListener implements DialogInterface.OnClickListener {
	final Activity activity;

	CacheOrAlbumListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				ImagePicker.captureImage(activity);
				break;
			case 1:
				ImagePicker.pickImage(activity);
				break;
		}
		ImagePicker.compressPath = activity.getCacheDir().getPath()+"/cece/temp";
		new File(ImagePicker.compressPath).mkdirs();
		ImagePicker.compressPath = ImagePicker.compressPath+ File.separator +"compress.jpg";
	}
}
