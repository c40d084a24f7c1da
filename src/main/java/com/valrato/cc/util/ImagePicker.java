/*
 * Gets a photo from either the camera or the gallery through a two-item dialog, whose listener
 * calls captureImage or pickImage. The static fields carry state from the launch to the later
 * result: capturePath and captureUri come from captureImage, and compressPath comes from the
 * listener. On a gallery result, afterChosePic compresses the chosen file into compressPath. On a
 * camera result, afterOpenCamera hands the captured file to the media scanner.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.Toast;

import java.io.File;

public class ImagePicker{

	private static final int REQUEST_FIRST = 1;      //用来标识不同的请求
	private static final int REQUEST_CAPTURE = 2;    //用来标识不同的请求
	private static final int REQUEST_PICK = 3;    //用来标识不同的请求

	public static Uri captureUri;       //相机拍摄的照片的路径
	public static String capturePath;       //相机拍摄的照片的路径

	public static boolean checkSDcard(Activity activity) {    //判断SD卡
		boolean flag = true;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			flag = false;
			Toast.makeText(activity, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}


	/**
	 * Only this variant checks storage first and writes the compressed copy to external storage.
	 * On cancel, CancelCallback passes null to uploadMessage.
	 */
	public static void selectImage(Activity activity,ValueCallback<Uri> uploadMessage) {
		if(checkSDcard(activity)){    //首先检查是否有SD卡
			String[] items = {"照一张", "从相册中选择"};     //创建选择"拍照"还是"从相册中选择"的dialog
			new AlertDialog.Builder(activity).setItems(items, new CameraOrAlbumListener(activity)).setCancelable(true)
					.setOnCancelListener(new CancelCallback(uploadMessage))
					.show();
		}
	}

	/**
	 * No storage check and no cancel callback; the compressed copy goes under the app's cache
	 * directory.
	 */
	public static void selectImage(Activity activity) {
		//创建选择"拍照"还是"从相册中选择"的dialog
		String[] items = {"照一张", "从相册中选择"};
		new AlertDialog.Builder(activity).setItems(items, new CacheOrAlbumListener(activity)).setCancelable(true).show();
	}


	static void captureImage(Activity activity) {    //通过相机拍摄照片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a new file, named by the current time in milliseconds, under
		// /cece/temp on external storage. A missing folder is created, and an existing file of
		// that name is deleted.
		String rootPath = (Environment.getExternalStorageDirectory()).getPath() + "/cece/temp/" + System.currentTimeMillis() + ".jpg";
		File file = new File(rootPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		capturePath = rootPath;
		captureUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,captureUri);
		activity.startActivityForResult(intent, REQUEST_CAPTURE);
	}


	static void pickImage(Activity activity) {    //从相册中选择图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			// If no app handles ACTION_PICK, this falls back to a chooser for ACTION_GET_CONTENT.
			// If that also fails, the error is only logged and no result comes back.
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e1) {
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
			intent2.setType("image/*");
			Intent dataIntent = Intent.createChooser(intent2, null);
			try {
				activity.startActivityForResult(dataIntent, REQUEST_PICK);
			} catch (ActivityNotFoundException e2) {
				LogUtil.debug("image", "ActivityNotFoundException", e2);
			}
		}
	}

	private static class CancelCallback implements DialogInterface.OnCancelListener{

		private ValueCallback<Uri> callback;

		public CancelCallback(ValueCallback<Uri> uplad){
			this.callback = uplad;
		}

		/**
		 * Sends null at most once, because the callback is cleared after use.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			if(callback != null){
				callback.onReceiveValue(null);
				callback = null;
			}
		}
	}

	/**
	 * Set by the dialog listeners; afterChosePic compresses into this path, so it has to be set
	 * before a pick result is handled.
	 */
	static String compressPath = "";

	/**
	 * Returns null when intent is null, when the query gives no cursor, or when the path is not
	 * .png or .jpg in all-lower or all-upper case. Otherwise it returns the file Uri of the
	 * compressed copy.
	 */
	public static Uri afterChosePic(Intent intent  ,Activity activity) {
		Uri uri = null;
		//我们通过intent的getData()就可以得到当前照片的Uri了
		if (null != intent) {     //从相册中选取照片
			String[] proj = {MediaStore.Images.Media.DATA};      //设置要查询的列
			Cursor cursor = activity.managedQuery(intent.getData(), proj, null, null, null);   //创建cursor
			if (cursor == null) {
				Toast.makeText(activity, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			} else {        //正常操作
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);//获得所选列的下标
				cursor.moveToFirst();
				String path = cursor.getString(column_index);          //这句就是从相册中选取的那张照片所对应的路径
				if (path == null || !(path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
					Toast.makeText(activity, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
				} else {
					File result = ImageCompressor.compressFile(path,compressPath);
					uri = Uri.fromFile(result);
				}
			}
		}
		return uri;
	}


	/**
	 * Does nothing until captureImage has set capturePath.
	 */
	public static void afterOpenCamera(Activity activity) {
		if (capturePath == null) {
			return;
		}
		File file = new File(capturePath);
		insertImageToGallery(file,activity);
	}


	private static void insertImageToGallery(File file,Activity context) {
		// Android 11 and later refuse a _data value in an insert; the scanner adds the file instead.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
	}

}
