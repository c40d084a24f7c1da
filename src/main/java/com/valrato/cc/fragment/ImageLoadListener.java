/*
 * Bitmap-load callback for images in RoomChatFragment. When xUtils finishes loading a bitmap,
 * DbCacheManager.setDefaultRoundImageAnimation applies it to the target ImageView. A failed load
 * does nothing, so the view keeps what it already showed. The fragment reference is stored but not
 * used here.
 */
package com.valrato.cc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.valrato.cc.cache.DbCacheManager;

class ImageLoadListener extends BitmapLoadCallBack<ImageView> {
    final RoomChatFragment fragment;

    ImageLoadListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(ImageView imageView, String imageUri, Bitmap loadedBitmap, BitmapDisplayConfig options, BitmapLoadFrom loadedFrom) {
        DbCacheManager.setDefaultRoundImageAnimation(imageView, loadedBitmap);
    }

    @Override
    public void onLoadFailed(ImageView imageView, String imageUri, Drawable failDrawable) {

    }
}
