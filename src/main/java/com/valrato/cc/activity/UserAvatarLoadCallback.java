/*
 * When an avatar bitmap loads, it is shown on the requesting ImageView through DbCacheManager's
 * rounded-image animation. Load failures are ignored and leave the view as it was.
 */
package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valrato.cc.cache.DbCacheManager;

class UserAvatarLoadCallback extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {
    final UserInfoCallback parent;
    
    UserAvatarLoadCallback(UserInfoCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig imagePos, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom loadType) {
        // 动画的设置
        DbCacheManager.setDefaultRoundImageAnimation(view, bitmap);
    }
    
    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {
    }
}
