/*
 * Static helpers that make and remove directories by path, with no state shared between calls.
 */
package com.valrato.cc.cache2;

import com.valrato.cc.util.CacheCleaner;

import java.io.File;

/**
 * 缓存目录的创建和删除
 */
public class FileHelper {

    /**
     * 目录已存在或创建成功时返回 true
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        CacheCleaner.deleteContents(dir);
        // File.delete removes only an empty directory, so the contents are cleared first; the
        // result of this delete is ignored.
        dir.delete();
    }
}
