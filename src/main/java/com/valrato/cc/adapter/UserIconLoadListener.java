/*
 * Receives the avatar loads started by UserBlockAdapter. A finished bitmap is handed, together
 * with its ImageView, to DbCacheManager.setDefaultRoundImageAnimation; a failed load does nothing
 * here.
 */
package com.valrato.cc.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valrato.cc.cache.DbCacheManager;

class UserIconLoadListener extends BitmapLoadCallBack<ImageView> {
    final UserBlockAdapter adapter;

    UserIconLoadListener(UserBlockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailed(ImageView view, String url, Drawable failDrawable) {

    }

    /**
     * Nothing else in this callback sets the image, so the DbCacheManager call is what puts the
     * loaded avatar on screen.
     */
    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap loadedImage, BitmapDisplayConfig layoutInfo, BitmapLoadFrom loadedFrom) {
        DbCacheManager.setDefaultRoundImageAnimation(view, loadedImage);
    }
}
