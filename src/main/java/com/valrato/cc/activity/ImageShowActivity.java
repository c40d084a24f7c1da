/*
 * Shows one picture, whose address comes in the "imageUrl" extra, in the layout's ImageView.
 * loadImage first takes a cached bitmap for that address from the "Match_Screen" ImageLoader and
 * scales it to the screen. It sets that bitmap as the BitmapUtils loading image, so something
 * shows while BitmapUtils fetches the picture; ImageShowLoadListener gets the outcome.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.chart.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.live.R;

public class ImageShowActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		loadImage();
	}

	/**
	 * 显示传入的图片，先用本地缓存的缩放图作为占位图
	 */
	private void loadImage() {
		String imageUrl = getIntent().getStringExtra("imageUrl");
		ImageLoader imageLoader = ImageLoader.getImageLoader("Match_Screen", this);
		Log.i("php", "显示照片的imageUrl" + imageUrl);
		ImageView imageView = (ImageView) findViewById(R.id.iv_image_show);
		BitmapUtils loderner = new BitmapUtils(this);
		if (StringUtil.isNotBlank(imageUrl)) {
			// scaleBitmapToScreen returns null when no cached bitmap is found, so the placeholder
			// is then null.
			Bitmap bitmap = scaleBitmapToScreen(this, imageLoader.getBitmapFromFile(imageUrl, this));
			loderner.configDefaultLoadingImage(bitmap);
			// This rewrite runs after the cache lookup, so the cache is read with the address as
			// received and only the display request uses the rewritten address.
			imageUrl = imageUrl.replace(".png-l.png", ".png");
		} 
		loderner.display(imageView, imageUrl, new ImageShowLoadListener(this));
	}

	static Bitmap scaleBitmapToScreen(Context context, Bitmap bitmap) {
		Bitmap newBitmap = null;
		if (bitmap!=null) {
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = manager.getDefaultDisplay().getWidth();
			int height = manager.getDefaultDisplay().getHeight();
			int oldWidth = bitmap.getWidth();
			int oldHeight = bitmap.getHeight();
			float scaleWidth = (float)width/oldWidth;
			float scaleHeight = (float)height/oldHeight;
			// The smaller ratio is used so the whole bitmap fits and keeps its aspect. A 540x1200
			// bitmap on a 1080x1920 screen gives 2.0 and 1.6, so it is scaled by 1.6 to 864x1920.
			float scale = scaleWidth>scaleHeight?scaleHeight:scaleWidth;
			Matrix matrix = new Matrix();  
			matrix.postScale(scale,scale); //长和宽放大缩小的比例  
			newBitmap = Bitmap.createBitmap(bitmap,0,0,oldWidth,oldHeight,matrix,true); 
		}

		return newBitmap;
	}

	/**
	 * 点击回调，不做任何处理
	 * 
	 * @param v
	 */
	public void noResult(View v) {
	}
}
