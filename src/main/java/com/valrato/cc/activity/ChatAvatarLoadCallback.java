/*
 * When an image load completes, the bitmap is shown through DbCacheManager on the activity's
 * chatBgView. It is not shown on the ImageView the load was requested for.
 */
package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valrato.cc.cache.DbCacheManager;

class ChatAvatarLoadCallback extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {
    final RoomChatActivity activity;
    
    ChatAvatarLoadCallback(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig imagePos, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom loadType) {
        // The view argument is ignored; only chatBgView receives the bitmap.
        DbCacheManager.setDefaultImageAnimation(activity.chatBgView, bitmap);
    }
    
    /**
     * A failed load leaves chatBgView as it was.
     */
    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {
    
    }
}
