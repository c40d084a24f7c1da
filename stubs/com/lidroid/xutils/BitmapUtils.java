/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): loads an image from an
 * http(s) URL or a file path into a view on a small thread pool, with a memory cache and a disk
 * cache (one file per URL under the cache directory). Results and the default loading/failed
 * images are set on the main thread; a view rebound to another URL meanwhile is left alone.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<View, String> viewUris = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private int threadPoolSize = 3;
    private ExecutorService executor;

    public BitmapUtils(Context context) {
        this(context, context.getCacheDir().getAbsolutePath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(diskCachePath, "xBitmapCache");
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        displayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
        displayConfig.setLoadingDrawable(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        displayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        // An earlier load for the same view is not cancelled in this stub; its result is only
        // dropped when it arrives, while xUtils cancels the earlier task.
        viewUris.put(container, String.valueOf(uri));
        if (TextUtils.isEmpty(uri)) {
            deliverFailure(container, uri, callBack);
            return;
        }
        Bitmap cached = MEMORY_CACHE.get(uri);
        if (cached != null) {
            deliverBitmap(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        if (displayConfig.getLoadingDrawable() != null) {
            setDrawable(container, displayConfig.getLoadingDrawable());
        }
        executor().submit(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = cacheFile(uri);
                    if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                        file = new File(uri);
                    } else if (!file.exists()) {
                        download(uri, file);
                        from = BitmapLoadFrom.URI;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = displayConfig.getBitmapConfig();
                    // This stub decodes the file at full size; xUtils samples the image down to a
                    // maximum size taken from the display config.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!String.valueOf(uri).equals(viewUris.get(container))) {
                            return;
                        }
                        if (result == null) {
                            deliverFailure(container, uri, callBack);
                        } else {
                            MEMORY_CACHE.put(uri, result);
                            deliverBitmap(container, uri, result, loadFrom, callBack);
                        }
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        return executor;
    }

    private <T extends View> void deliverBitmap(T container, String uri, Bitmap bitmap, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, displayConfig, from);
        } else {
            setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void deliverFailure(T container, String uri, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
        } else if (displayConfig.getLoadFailedDrawable() != null) {
            setDrawable(container, displayConfig.getLoadFailedDrawable());
        }
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private File cacheFile(String uri) {
        return new File(diskCacheDir, md5(uri));
    }

    private static void download(String uri, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setInstanceFollowRedirects(true);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " " + uri);
        }
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("can not write " + file);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
