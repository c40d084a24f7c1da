package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 处理图片展示界面正常加载的事件接口
 */
class ImageShowLoadListener extends BitmapLoadCallBack<ImageView> {
    final ImageShowActivity activity;

    ImageShowLoadListener(ImageShowActivity imageShowActivity) {
        this.activity = imageShowActivity;
    }

    /**
     * Scales the loaded bitmap to the owning activity's screen before showing it, so the view gets
     * the scaled copy, not the decoded original.
     */
    @Override
    public void onLoadCompleted(ImageView view, String imageUri, Bitmap loadedImage, BitmapDisplayConfig options,
                                BitmapLoadFrom loadResult) {
        Bitmap bitmap = ImageShowActivity.scaleBitmapToScreen(this.activity, loadedImage);
        view.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {

    }

    /**
     * Only defers to the base class progress handling.
     */
    @Override
    public void onLoading(ImageView view, String imageUri, BitmapDisplayConfig options, long current,
                          long total) {
        super.onLoading(view, imageUri, options, current, total);
    }
}
