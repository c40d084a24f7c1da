/*
 * Same picker handling as CacheOrAlbumListener, with item 0 for the camera and item 1 for the
 * gallery. Here the compressed copy goes to compress.jpg in a temp folder on external storage, and
 * the path is set whichever item was tapped.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class CameraOrAlbumListener implements DialogInterface.OnClickListener {
	final Activity activity;

	CameraOrAlbumListener(Activity activity) {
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
		ImagePicker.compressPath = Environment.getExternalStorageDirectory().getPath()+"/fuiou_wmp/temp";
		new File(ImagePicker.compressPath).mkdirs();
		ImagePicker.compressPath = ImagePicker.compressPath+ File.separator +"compress.jpg";
	}
}
