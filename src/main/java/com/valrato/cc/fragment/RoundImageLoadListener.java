package com.valrato.cc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valrato.cc.cache.DbCacheManager;

/**
 * Once an image has loaded, the bitmap is handed to DbCacheManager as the default round image; a
 * failed load changes nothing.
 */
class RoundImageLoadListener extends com.a.a.a.a.a_2<ImageView> {
    final RoomChatFragment fragment;

    RoundImageLoadListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(ImageView view, String imageUri, Bitmap bmp, com.a.a.a.c_2 displayConfig,
                                com.a.a.a.a.b_2 loadFrom) {
        DbCacheManager.setDefaultRoundImage(view, bmp);
    }

    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable drawable) {

    }
}
