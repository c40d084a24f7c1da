package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.valrato.cc.cache.DbCacheManager;

/**
 * Image loader callback that applies the loaded bitmap to the chat background view rather than the
 * target view.
 */
class ChatAvatarLoadCallback extends com.a.a.a.a.a_2<ImageView> {
    final RoomChatActivity activity;
    
    ChatAvatarLoadCallback(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, c_2 imagePos, com.a.a.a.a.b_2 loadType) {
        DbCacheManager.setDefaultImageAnimation(activity.chatBgView, bitmap);
    }
    
    /**
     * On failure the background view keeps its current image.
     */
    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {
    
    }
}
