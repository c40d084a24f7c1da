package com.valrato.cc.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bitmap.loader.core.LoadedFrom;
import com.bitmap.loader.core.callback.ImageLoadCallback;
import com.bitmap.loader.core.callback.LayoutInfo;
import com.valrato.cc.cache.DbCacheManager;

/**
 * Shows loaded icons through the cache manager's round-image animation; failures are ignored.
 */
class UserIconLoadListener extends ImageLoadCallback<ImageView> {
    final UserBlockAdapter adapter;

    UserIconLoadListener(UserBlockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailed(ImageView view, String url, Drawable failDrawable) {

    }

    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap loadedImage, LoadedFrom loadedFrom, LayoutInfo layoutInfo) {
        DbCacheManager.setDefaultRoundImageAnimation(view, loadedImage);
    }
}
