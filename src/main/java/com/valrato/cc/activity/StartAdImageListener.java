package com.valrato.cc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;

/**
 * Image load listener for the splash banner. It shows the banner when the load succeeds and marks
 * it as not shown when it fails.
 */
class StartAdImageListener extends a_2<ImageView>
{
    final StartAdCallback parentCallback;

    StartAdImageListener(StartAdCallback parentCallback)
    {
        this.parentCallback = parentCallback;
    }

    @Override public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, c_2 from, b_2 animation)
    {
        StartActivity.showBanner(parentCallback.activity, view, bitmap);
    }

    @Override
    public void onLoadFailed(ImageView view, String url, Drawable failDrawable)
    {
        // After a failed load, bannerShown is false, so the splash does not wait for the banner.
        parentCallback.activity.bannerShown = false;
    }
}
