/*
 * Deletes app-local data by emptying the internal and external cache directories and the files
 * directory, and by deleting every database the context lists. The directories themselves stay.
 */
package com.valrato.cc.util;

import android.content.Context;

import java.io.File;

/**
 * 退出登录和清理缓存时删除应用的本地数据
 */
public class CacheCleaner {

    /**
     * 清除内部和外部缓存目录
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 清除 /data/data/包名/databases 下的数据库
     */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 清除 /data/data/包名/files 下的文件
     */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * 删除目录中的所有文件和子目录，保留目录本身
     */
    public static void deleteContents(File dir) {
        // A null directory, such as a missing external cache, or one that cannot be listed ends
        // the call with nothing deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a non-empty directory.
            // Delete results are ignored, so entries that cannot be deleted remain.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
