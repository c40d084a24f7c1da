package com.valrato.cc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.valrato.cc.cache.DbCacheManager;

/**
 * Image loader listener that applies the rounded-image animation once a bitmap loads; failures are
 * ignored.
 */
class ImageLoadListener extends a_2<ImageView> {
    final RoomChatFragment fragment;

    ImageLoadListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(ImageView imageView, String imageUri, Bitmap loadedBitmap, c_2 loadedFrom, b_2 options) {
        // Runs for every successful load, from any source.
        DbCacheManager.setDefaultRoundImageAnimation(imageView, loadedBitmap);
    }

    @Override
    public void onLoadFailed(ImageView imageView, String imageUri, Drawable failDrawable) {

    }
}
