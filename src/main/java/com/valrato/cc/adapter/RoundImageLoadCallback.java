/*
 * xUtils bitmap callback for host icons in RoomListAdapter. A loaded bitmap is passed with its
 * view to DbCacheManager.setDefaultRoundImageAnimation, and a failed load is ignored. It pairs
 * with ImageLoadCallback, which does the same with the non-round animation.
 */
package com.valrato.cc.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.valrato.cc.cache.DbCacheManager;

class RoundImageLoadCallback extends BitmapLoadCallBack<ImageView> {
	final RoomListAdapter adapter;

	RoundImageLoadCallback(RoomListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(ImageView view, String val,
			Bitmap loadedImage, BitmapDisplayConfig options, BitmapLoadFrom from) {
		DbCacheManager.setDefaultRoundImageAnimation(view, loadedImage);
	}

	@Override
	public void onLoadFailed(ImageView view, String val, Drawable d) {

	}
}
