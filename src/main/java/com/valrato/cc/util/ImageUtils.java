/*
 * Shapes bitmaps into round or square images, names image cache files and loads images into views.
 * The round and crop helpers share cropCenterSquare, and they return new bitmaps except when a
 * square input is reused as is.
 */
package com.valrato.cc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.cache2.Defaults;
import com.valrato.cc.cache2.ImageLoader;

/**
 * 图片的形状处理和缓存文件名
 */
public class ImageUtils {

    /**
     * 取中间的正方形并裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        Bitmap square = cropCenterSquare(bitmap);
        int side = square.getWidth();
        // The transparent output gets an opaque oval first; SRC_IN then keeps the square's pixels
        // only inside the oval, which leaves the corners transparent.
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawOval(new RectF(0, 0, side, side), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return output;
    }

    /**
     * 圆形图片外加一圈白色描边
     */
    public static Bitmap toRoundBitmapWithStroke(Bitmap bitmap, Context context) {
        Bitmap round = toRoundBitmap(bitmap);
        int stroke = CommonUtils2.dip2px(context, 2);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        float r = round.getWidth() / 2f;
        // The radius is inset by half the stroke so the ring stays inside the bitmap: side 100 and
        // stroke 4 give radius 48, with the ring drawn from 46 to 50.
        canvas.drawCircle(r, r, r - stroke / 2f, paint);
        return round;
    }

    /**
     * 把 mask 缩放到图片宽度后画在图片底部
     */
    public static Bitmap doodleInBottom(Bitmap src, Bitmap mask) {
        // The mutable copy is what gets drawn on, so src is never changed.
        Bitmap output = src.copy(Bitmap.Config.ARGB_8888, true);
        if (mask != null) {
            // The mask keeps its aspect ratio: a 200x50 mask on a 400-wide image becomes 100 high
            // and fills the bottom 100 rows.
            int h = mask.getHeight() * output.getWidth() / mask.getWidth();
            new Canvas(output).drawBitmap(mask, null,
                    new Rect(0, output.getHeight() - h, output.getWidth(), output.getHeight()), null);
        }
        return output;
    }

    public static Bitmap getARectBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * 按 action 处理下载的图片：Defaults.ACTION 取中间的正方形，其它原样返回
     */
    public static Bitmap getBitMapOfImage(Bitmap bitmap, String action) {
        if (bitmap != null && Defaults.ACTION.equals(action)) {
            return cropCenterSquare(bitmap);
        }
        return bitmap;
    }

    /**
     * 图片缓存文件名：{地址的md5, 扩展名}
     */
    public static String[] getFileNameParam(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        String ext = ".png";
        // An extension counts only when the last dot follows the last slash: /a/b.jpg gives .jpg,
        // and /a.b/c keeps .png. The query is not part of the path.
        if (path != null && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            ext = path.substring(path.lastIndexOf('.'));
        }
        // String.valueOf hashes a null url as the text null.
        return new String[]{Md5Util.md5(String.valueOf(url)), ext};
    }

    /**
     * 有本地图标资源时直接显示，否则按地址加载
     */
    public static void loadImageViewResourceNew(ImageView imageView, int resId, String url,
                                                ImageLoader imageLoader, Context context, String action) {
        // A non-zero resource id takes priority over the url; with neither, the view keeps its old
        // image.
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else if (!TextUtils.isEmpty(url)) {
            imageLoader.DisplayImage(url, imageView, false, context, action);
        }
    }

    /**
     * 删除目录下的一张照片；名字为空时不删
     */
    public static void deletePhotoAtPathAndName(String path, String name) {
        if (!TextUtils.isEmpty(name)) {
            new java.io.File(path, name).delete();
        }
    }

    private static Bitmap cropCenterSquare(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == h) {
            return bitmap;
        }
        int side = Math.min(w, h);
        // Keeps the shorter side, centred: 300x200 gives a 200x200 square that starts at x 50, y
        // 0.
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }
}
