/*
 * Stores the application's Resources and package name in static fields, which stay null until
 * initResourceUtils is called with a context.
 */
package com.valrato.cc.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 应用资源的全局入口，在 BaseApplication 启动时初始化
 */
public class ResourceUtils {

    private static Resources resources;
    private static String packageName;

    public static void initResourceUtils(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }
}
