/*
 * Image-load callback for a RoomChatFragment. When a bitmap finishes loading, it is handed with
 * its view to DbCacheManager.setDefaultRoundImage, which takes the place of the library's default
 * display. Failed loads are ignored, so the view keeps whatever it showed before.
 */
package com.valrato.cc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import com.valrato.cc.cache.DbCacheManager;

class RoundImageLoadListener extends BitmapLoadCallBack<ImageView> {
    final RoomChatFragment fragment;

    RoundImageLoadListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(ImageView view, String imageUri, Bitmap bmp, BitmapDisplayConfig displayConfig,
                                BitmapLoadFrom loadFrom) {
        DbCacheManager.setDefaultRoundImage(view, bmp);
    }

    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable drawable) {

    }
}
