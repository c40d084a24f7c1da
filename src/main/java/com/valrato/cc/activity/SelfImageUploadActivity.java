/*
 * Shows a bottom sheet that slides up with three choices: pick a gallery image, take a photo, or
 * cancel. The chosen image goes through a crop screen and is then uploaded to Qiniu storage.
 * onCreate reads the "image" extra into imageType, requests an upload token for the matching scope
 * and animates the sheet in. A capture or pick comes back under REQUEST_PICK_IMAGE and its file
 * Uri is handed to CustomCropActivity. The crop result comes back under REQUEST_CROP_IMAGE; it is
 * decoded, written to a temp file and put to storage with uploadToken. The camera output file name
 * is kept in the "temp" preferences between the capture launch and its result.
 */
package com.valrato.cc.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.storage.UploadManager;
import com.valrato.cc.cache.QiniuUploader;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ImageUtils;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelfImageUploadActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Taken from the "image" extra. It picks the token scope in requestToken, whether the cropped
	 * image is uploaded, and which API upLoadSelfService calls.
	 */
	String imageType;
	static final String TAG = SelfImageUploadActivity.class.getName();
     private LinearLayout moveUpLayout;
     private int screenHeight;
     private TextView selectImageText;
     private TextView takePhotoText;
     private TextView cancelText;
     /**
      * Filled by slideInMoveUpLayout and read by slideOutMoveUpLayout, so the slide-in has to run
      * before any slide-out.
      */
     private int[] windowLocation;
	private Bitmap croppedBitmap = null;
	
	private static final int REQUEST_CROP_IMAGE = 3;
	private static final int REQUEST_PICK_IMAGE = 2;
	/**
	 * Static, so every instance of this activity shares one token. uploadBitmap refuses to upload
	 * while it is still null.
	 */
	static String uploadToken;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEdgeTracking(false);
		setContentView(R.layout.self_image_activity);
		initViews();
		bindListeners();
		// imageType must be set before requestToken, because that method switches on it.
		imageType = getIntent().getStringExtra("image");
		requestToken();
		slideInMoveUpLayout();
	}

	private void initViews() {
		selectImageText = (TextView) findViewById(R.id.tv_select_image);
		takePhotoText =(TextView) findViewById(R.id.tv_taking_photo);
		cancelText =(TextView) findViewById(R.id.tv_cancel);
		moveUpLayout =(LinearLayout) findViewById(R.id.move_up_ll);
	}

	private void bindListeners() {
		selectImageText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_select_image:
			// Gallery picks and camera captures share one request code; onActivityResult tells
			// them apart by whether the result intent carries data.
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");//相片类型
			try {
				startActivityForResult(intent, REQUEST_PICK_IMAGE);	
				moveUpLayout.setVisibility(View.GONE);
			} catch (ActivityNotFoundException e) {
			    ToastUtils.show(this, "没有相册软件，运行文件浏览器");
				/* Try the Intent.ACTION_GET_CONTENT instead */
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				Intent destIntent = Intent.createChooser(intent, null);
				try {
					startActivityForResult(destIntent, REQUEST_PICK_IMAGE);
				} catch (ActivityNotFoundException ex) {
					SilentLog.d("image", "ActivityNotFoundException", ex);
				}
			}
			break;
		case R.id.tv_taking_photo:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The last capture's file, named in the "temp" preferences, is deleted before a new
			// "<millis>.jpg" name is made. commit writes the name synchronously before the camera
			// starts, so onActivityResult can read the same name back.
			SharedPreferences iSharedPreferences = getSharedPreferences("temp",
					MODE_PRIVATE);
			String beforeName = iSharedPreferences.getString("tempName", "");
			ImageUtils
					.deletePhotoAtPathAndName(Environment
							.getExternalStorageDirectory().getAbsolutePath(),
							beforeName);
			String fileNamePath = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			SharedPreferences.Editor nSharedPreferences = iSharedPreferences.edit();
			nSharedPreferences.putString("tempName", fileNamePath);
			nSharedPreferences.commit();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), fileNamePath)));
			this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
			moveUpLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:
			back(v);
			break;
		}
	}

	/**
	 * 根据Uri获取文件绝对路径
	 */
	private String getPathFromUri(Uri uri) {
		// Returns the DATA column of the first row. It returns null when the query gives no cursor
		// or no rows, and the cursor is closed whenever one was returned.
		String[] projection = { MediaStore.Images.Media.DATA };
		String s = null;
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				s = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return s;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			                        Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				Uri file = null;
				if (result != null && result.getData() != null) {
					file = result.getData();
					// If a file path resolves, the content Uri is swapped for a file Uri of that
					// path; otherwise the original Uri goes on to the crop screen unchanged.
					if (file != null && getPathFromUri(file) != null) {
						file = Uri.fromFile(new File(getPathFromUri(file)));
						SilentLog.d("ruler", "data.getData()");
					}
				} else {
					
					// A null result or one without data means a camera capture, so the file is found again by the name
					// saved before the capture started.
					SharedPreferences iSharedPreferences = getSharedPreferences(
							"temp", MODE_PRIVATE);
					String str = iSharedPreferences.getString("tempName", "");
					file = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory().getAbsoluteFile(),
							str));
					SilentLog.d("ruler", "file" + file.toString());
				}
				
				// Both the gallery and camera paths end here; the crop screen's result comes back
				// under REQUEST_CROP_IMAGE carrying a "uri" string extra.
				Intent intent = new Intent(SelfImageUploadActivity.this, CustomCropActivity.class);
				intent.putExtra("uri", file.toString());
				startActivityForResult(intent, REQUEST_CROP_IMAGE);
				break;
			case REQUEST_CROP_IMAGE:
				String stringUri = result.getStringExtra("uri");
				Uri uri = Uri.parse(stringUri);
				try {
					// If the stream cannot be opened, croppedBitmap keeps its earlier value, which
					// is null on the first crop.
					croppedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// The "normal" type stops after decoding; every other type shows a progress dialog
				// and uploads the bitmap.
				switch (imageType) {
				case "normal":
					
					break;
				case "selfItem":
					showDialogWithText("处理中,请稍后...");
					uploadBitmap(croppedBitmap);
					break;
				default:
					showDialogWithText("处理中,请稍后...");
					uploadBitmap(croppedBitmap);
					break;
				}
			}
		}
	}


	/**
	 * Launches the system crop action on uri with a 1:1 aspect and an outputX by outputY size. It
	 * asks for PNG output at temp.jpg in the external storage root, and the result arrives under
	 * requestCode.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		SilentLog.d("ruler", " uri:   " + uri.toString());
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/temp.jpg"));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(intent, requestCode);
	}

	private void requestToken() {
		SilentLog.d("token", imageType);
		// "normal" asks for scope "cece-sns-t" and "selfItem" asks for "xxicon". "HeadPhoto" and
		// "DocPhoto" share "xxicon" with one callback, and any other type uses "user-album"; each
		// case gets its own callback class.
		switch (imageType) {
		case "normal":
			 api().getToken("cece-sns-t", new UploadTokenCallback(this));
			break;
		case "HeadPhoto":
		case "DocPhoto":
			api().getToken("xxicon", new TokenFetchCallback(this));
			
			break;
		case "selfItem":
			api().getToken("xxicon", new TokenRefreshCallback(this));
			break;
		default:
			api().getToken("user-album", new TokenLoadCallback(this));
			break;
		}
	}

	private void uploadBitmap(Bitmap bitmap) {
		// bitmap 转 file 开始
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 75 in memory; those bytes are what gets written
        // to the temp file below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
         byte[] bytes = baos.toByteArray();
         SilentLog.d("bitmap", "bytes "+baos.toByteArray().length+" " + bitmap.getHeight() + " " + bitmap.getWidth());
         // bitmap 转 file 结束
         
		String filePath = null;
		try {
			//生成临时文件
			filePath =File.createTempFile("upload", "png").getAbsolutePath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 使用临时文件创建文件对象
		File file = new File(filePath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			out.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Random 0–99 prefix plus current millis, e.g. 42 and <millis> give "42<millis>".
		// Md5Util.md5 of that string plus ".png" becomes the storage key, so two uploads in the
		// same millisecond differ only if the random part does.
		String time =  "" + (int)(Math.random()*100) + System.currentTimeMillis();
		String key = Md5Util.md5(time)+".png";
		UploadManager uploadManager = QiniuUploader.getInstance().getUploadManager();
		// Without a token the temp file is written but never sent, and only a failure toast is
		// shown.
		if (uploadToken != null) {
			uploadManager.put(filePath, key, uploadToken,
					new UploadCompleteHandler(this, bitmap), null);
		} else {
			Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		slideOutMoveUpLayout();
	};

	@Override
	public void back(View v) {
        slideOutMoveUpLayout();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	 private void slideOutMoveUpLayout() {
			// Moves the sheet up by an offset computed from its window y, the screen height and
			// its width, over 400 ms with acceleration. fillAfter holds the end position, and
			// SlideOutAnimationListener receives the animation events.
			TranslateAnimation animation =new TranslateAnimation(0, 0, 0, -(windowLocation[1]-screenHeight+moveUpLayout.getWidth()));
			animation.setDuration(400);
			animation.setInterpolator(new AccelerateInterpolator(1));
			animation.setFillAfter(true);
			moveUpLayout.startAnimation(animation);
			animation.setAnimationListener(new SlideOutAnimationListener(this));
		   
	    }

	    private void slideInMoveUpLayout() {
			 // Starts the sheet displaced down by screenHeight minus its window y and decelerates
			 // to rest over 500 ms. For example, a height of 1920 and y of 1500 start it 420 px
			 // lower.
			 screenHeight = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(); 
			windowLocation =new int[2];   
		     moveUpLayout.getLocationInWindow(windowLocation);   
			TranslateAnimation animation = new TranslateAnimation(0, 0,screenHeight-windowLocation[1], 0);
			animation.setDuration(500);
			animation.setInterpolator(new DecelerateInterpolator(1));
			animation.setFillAfter(true);
			moveUpLayout.startAnimation(animation);
	    }
	    
	    /**
	     * Records an uploaded key on the server using the userId from the "setting" preferences.
	     * "HeadPhoto" goes to postXxiconImageData with HeadUploadCallback; every other type goes
	     * to postUseralbumImageData together with imageType.
	     */
	    public void upLoadSelfService(String key) {
	    	String uid = getSharedPreferences("setting", MODE_PRIVATE).getString(
					"userId", "");
	    	
			// An empty user id or a null key sends nothing and only logs.
			if (uid != null && !uid.equals("") && key != null) {
				if(imageType.equals("HeadPhoto")){
					api().postXxiconImageData(uid, key,new HeadUploadCallback(this, key));
					
				}else{
					api().postUseralbumImageData(uid, imageType, key,	new UploadToastCallback(this));
					
				}
			} else {
				SilentLog.i(TAG, "用户ID为空或key为空");
			}
		}
}
