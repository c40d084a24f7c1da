package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.valrato.cc.cache.DbCacheManager;

/**
 * Avatar loader callback that shows the bitmap as a round image in the target view.
 */
class UserAvatarLoadCallback extends com.a.a.a.a.a_2<ImageView> {
    final UserInfoCallback parent;
    
    UserAvatarLoadCallback(UserInfoCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, c_2 imagePos, com.a.a.a.a.b_2 loadType) {
        // 动画的设置
        DbCacheManager.setDefaultRoundImageAnimation(view, bitmap);
    }
    
    /**
     * On failure the view keeps its placeholder.
     */
    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {
    }
}
