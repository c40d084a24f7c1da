/*
 * Completes the start-ad image load that StartAdCallback begins. A loaded bitmap goes to the
 * activity's showBanner along with its target view. A failed load sets bannerShown to false, the
 * same flag that StartAdCallback clears when act is not 1.
 */
package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class StartAdImageListener extends BitmapLoadCallBack<ImageView>
{
    final StartAdCallback parentCallback;

    StartAdImageListener(StartAdCallback parentCallback)
    {
        this.parentCallback = parentCallback;
    }

    @Override public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig from, BitmapLoadFrom animation)
    {
        parentCallback.activity.showBanner(view, bitmap);
    }

    @Override
    public void onLoadFailed(ImageView view, String url, Drawable failDrawable)
    {
        parentCallback.activity.bannerShown = false;
    }
}
