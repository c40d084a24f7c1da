/*
 * Reports and clears the combined size of the internal and external cache directories. Clearing
 * goes through CacheCleaner, so the reported and the cleared directories are the same.
 */
package com.valrato.cc.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小的统计和清空（设置页）
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        CacheCleaner.cleanApplicationData(context);
    }

    /**
     * Sums file lengths recursively. A null or missing file counts as zero, and a directory that
     * cannot be listed adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Uses steps of 1024 and two decimals, with Locale.US so the separator is always a dot. For
     * example, 1536 bytes gives 1.50K, 3145728 gives 3.00M, and anything under 1024 bytes shows
     * 0K.
     */
    static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", gb);
    }
}
