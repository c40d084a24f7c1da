/*
 * Screen-capture and sharing helpers: copying a view's drawing cache into a new bitmap, writing
 * bitmaps to files, and choosing a share target. getRootBitmap returns null when nothing can be
 * captured, and saveBitmap accepts a null bitmap, so the two can be chained. getSharePlateform
 * picks "weixin" or "sina" by checking WeChat through WXAPIFactory.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.chart.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareUtils2 {
    public static void fullWindow(Activity context) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题, 要在setContentView之前使用
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
    }

    public static Bitmap getRootBitmap(Activity activity, int resId) {
        // findViewById returns null for an unknown id, which makes the next line throw.
        View view = activity.findViewById(resId);
        view.setDrawingCacheEnabled(false);
        view.buildDrawingCache(false);
        Bitmap bitmap;
        // The cache is copied with createBitmap so the result stays valid after the cache is
        // disabled; null comes back if the cache is null or the copy runs out of memory.
        if (view.getDrawingCache() != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                return bitmap;
            } catch (OutOfMemoryError oom) {
                System.gc();
                LogUtil.error("OutOfMemory", "getRootBitmap", oom);
            }

        }
        return null;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String name) {

        // The file lands in a clipping folder under the cache directory as name + ".png"; its path
        // is returned even when writing fails, and a null bitmap leaves an empty file.
        String bitmapPath = context.getCacheDir().getAbsoluteFile() + File.separator + "clipping";
        File file = new File(bitmapPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mFile = new File(file, name + ".png");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(mFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                outputStream.flush();
            }

        } catch (Exception e) {
            LogUtil.error("VALRATO", "can not save screen bitmap.", e);
        } finally {
            // Closing in finally releases the file handle even when compress throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtil.error("VALRATO", "can not save screen bitmap.", e);
                }
            }
        }
        return mFile.getAbsolutePath();
    }

    public static void savePic(Bitmap b, String strFileName, String name) {
        File file = new File(strFileName);

        // mkdir creates only the last directory level, so a missing parent makes the stream
        // constructor throw FileNotFoundException, which is only printed.
        if (!file.exists())
            file.mkdir();

        try {
            FileOutputStream fos = new FileOutputStream(strFileName
                    + File.separator + name);
            // PNG is lossless, so compress ignores the quality value 90.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getSharePlateform(Context context, String platform) {
        // A blank platform defaults to "weixin"; "weixin" is returned only when requested and
        // WeChat is installed and supports the API, otherwise "sina".
        if (StringUtil.isBlank(platform)) {
            platform = "weixin";
        }
        isQqInstalled(context);
        if (isWeixinReady(context, WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID"))) {
            if ("weixin".equals(platform)) {
                return "weixin";
            }
        }
        return "sina";
    }

    private static boolean isWeixinReady(Context context, IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    private static boolean isQqInstalled(Context mContext) {
        boolean flag;
        try {
            // True when the package manager finds the package, false when it throws
            // NameNotFoundException.
            mContext.getPackageManager().getApplicationInfo("com.tencent.mobileqq", 8192);
            flag = true;
        } catch (PackageManager.NameNotFoundException e) {
            flag = false;
        }
        return flag;
    }

}
