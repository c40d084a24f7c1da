/*
 * Static holder for the xUtils databases and bitmap loader, plus helpers that crop a bitmap to a
 * circle and fade it into an ImageView. initXutils stores the context and opens the self-item and
 * all-item databases; the other database methods and the item lookup use that context or those
 * handles, so it must run first. The chat database is per user and cached once created, and
 * getItemFromDbUtils searches the self-item database before the all-item one. Each getBitmapUtils
 * call builds a fresh BitmapUtils on the shared field.
 */
package com.valrato.cc.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.SilentLog;

public class DbCacheManager {
    /**
     * Set only by initXutils; the create methods pass it to DbUtils.create.
     */
    private static Context context;
    private static DbUtils selfItemDb;
    private static DbUtils otherItemDb;
    private static BitmapUtils bitmapUtils;
    /**
     * Assigned by getChatDb, createDbByName and createDbByDefault; whichever assigned it last
     * decides what getChatDb returns.
     */
    private static DbUtils chatDb;

    private static final String allItemDbName = "all_item.db";
    private static final String selfItemDbName = "self_item.db";

    public static DbUtils createDbByDefault() {
        // Points chatDb at the self-item database file, so later getChatDb calls return that
        // handle instead of a per-user one.
        chatDb = DbUtils.create(context, selfItemDbName);
        return chatDb;
    }

    public static DbUtils createDbByName(String name) {
        chatDb = DbUtils.create(context, name);
        return chatDb;
    }

    public static void initXutils(Context context) {
        DbCacheManager.context = context;
        selfItemDb = DbUtils.create(DbCacheManager.context, selfItemDbName);
        otherItemDb = DbUtils.create(DbCacheManager.context, allItemDbName);
    }

    public static DbUtils getSelfItemDb() {
        if (selfItemDb == null) {
            selfItemDb = DbUtils.create(context, selfItemDbName);
        }
        return selfItemDb;
    }

    public static DbUtils getOtherItemDb() {
        if (otherItemDb == null) {
            otherItemDb = DbUtils.create(context, allItemDbName);
        }
        return otherItemDb;
    }

    private static String getChatDbName() {
        // Reads the user id from the setting preferences; an empty id gives the name _chat.db.
        String userId = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userId", "");
        return userId + "_chat.db";
    }

    public static DbUtils getChatDb() {

        // userId 为空时不创建聊天库
        if (chatDb == null) {
            // An empty user id creates no database, and getChatDb returns null. Once created, the
            // handle is kept even if the stored user id changes, until createDbByName or
            // createDbByDefault replaces it.
            if (!"_chat.db".equals(getChatDbName())) {
                chatDb = DbUtils.create(context, getChatDbName());
            }
        }

        return chatDb;
    }

    public static Item3 getItemFromDbUtils(String itemId) {
        Item3 item;
        try {
            // With no id, the first Item3 row of the self-item database is returned, whatever its
            // id. The fields are used directly, so initXutils must have run.
            if (itemId == null || itemId.equals("")) {
                item = selfItemDb.findFirst(Item3.class);
            } else {
                try {
                    item = selfItemDb.findFirst(Selector.from(Item3.class).where("itemId", "=", itemId));
                } catch (DbException e) {
                    e.printStackTrace();
                    item = null;
                }
                if (item == null) {
                    if (item == null) {
                        item = otherItemDb.findFirst(Selector.from(Item3.class).where("itemId", "=", itemId));
                    }
                }

            }
            return item;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static BitmapUtils getBitmapUtils(Context context) {
        // Replaces the shared instance on each call; with a null context nothing is built and the
        // previous instance, possibly null, is returned.
        initBitmapUtils(context);
        return bitmapUtils;
    }

    public static BitmapUtils getBitmapUtils(Context context, int defaultresid) {
        initBitmapUtils(context, defaultresid);
        return bitmapUtils;
    }

    public static void setDefaultImageAnimation(ImageView imageView, Bitmap bitmap) {
        // Fades from a transparent layer to the bitmap over 350 ms; the transparent drawable is
        // one static instance shared by every call.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{transparentDrawable,
                new BitmapDrawable(imageView.getResources(), bitmap)});

        imageView.setImageDrawable(td);
        td.startTransition(350);
    }

    public static void setDefaultRoundImageAnimation(ImageView imageView, Bitmap bitmap) {
        setDefaultImageAnimation(imageView, toRoundBitmap(bitmap));
    }

    public static void setDefaultRoundImage(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(toRoundBitmap(bitmap));
    }

    private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

    private static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        // Crops to a square and masks it with a circle. Wide image 201x100: roundPx 50, clip
        // (201-100)/2 = 50 by int division, source x 50 to 151, destination 100x100. A tall or
        // square image keeps its top width-by-width square, not the center.
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this circle matters: SRC_IN keeps bitmap pixels where the circle was
        // drawn, so this gray never shows.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle

        return output;
    }

    private static void initBitmapUtils(Context context, int defaultresid) {
        // Same bitmap config and pool size as the one-argument version, plus one drawable id used
        // both while loading and when loading fails. An OutOfMemoryError during configuration is
        // logged and the pool size is still set.
        if (context != null) {
            bitmapUtils = new BitmapUtils(context, context.getCacheDir().getAbsolutePath());
            try {
                bitmapUtils.configDefaultLoadingImage(defaultresid);
                bitmapUtils.configDefaultLoadFailedImage(defaultresid);
                bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                SilentLog.e("OutOfMemory", context.toString(), e);
            }
            bitmapUtils.configThreadPoolSize(3);
        }

    }

    private static void initBitmapUtils(Context context) {
        if (context != null) {
            bitmapUtils = new BitmapUtils(context, context.getCacheDir().getAbsolutePath());
            try {
                bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                SilentLog.e("OutOfMemory", context.toString(), e);
            }
            bitmapUtils.configThreadPoolSize(3);
        }

    }
}
