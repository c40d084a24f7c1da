/*
 * Holds Bitmaps in an LruCache keyed by string and bounded by total bytes rather than by entry
 * count; a null key reads as a miss.
 */
package com.valrato.cc.cache2;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 处理过形状的图片的内存缓存，按图片字节数计算容量
 */
public class MemoryCache {

    /**
     * Capacity is one eighth of the heap limit in bytes, e.g. 32 MB of a 256 MB heap, matching the
     * byte unit that sizeOf returns.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }
}
