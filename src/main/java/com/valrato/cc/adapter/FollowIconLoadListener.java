package com.valrato.cc.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.valrato.cc.cache.DbCacheManager;

/**
 * Image callback identical to the room version: rounds the loaded bitmap, and leaves the default
 * image when loading fails.
 */
class FollowIconLoadListener extends com.a.a.a.a.a_2<ImageView> {
    final FollowAdapter outer;

    FollowIconLoadListener(FollowAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadCompleted(ImageView view, String arg1, Bitmap arg2, c_2 arg3, com.a.a.a.a.b_2 arg4) {
        DbCacheManager.setDefaultRoundImageAnimation(view, arg2);
    }

    @Override
    public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
    }
}
