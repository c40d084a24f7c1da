/*
 * Completes avatar loads for RoomUserAdapter rows by passing the loaded bitmap to DbCacheManager's
 * default round-image animation, so the image is shown through that helper rather than set
 * directly. A failed load does nothing, leaving the image view as it was.
 */
package com.valrato.cc.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valrato.cc.cache.DbCacheManager;

class RoomIconLoadListener extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {
    final RoomUserAdapter adapter;

    RoomIconLoadListener(RoomUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadCompleted(ImageView view, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom arg4) {
        DbCacheManager.setDefaultRoundImageAnimation(view, arg2);
    }

    @Override
    public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
    }
}
