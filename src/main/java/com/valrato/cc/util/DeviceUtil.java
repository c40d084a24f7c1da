/*
 * Reads device and app facts from Build, ActivityManager and PackageManager. getHandSetInfo joins
 * the maker and model, the Android release and this app's version name into one line.
 */
package com.valrato.cc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 设备和应用信息
 */
public class DeviceUtil {

    /**
     * 当前进程名，用来区分主进程和推送进程
     */
    public static String getCurProcessName(Context context) {
        // Matches this process id against the running app processes, and returns null if the list
        // is null or holds no entry for it.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 手机型号、系统版本和应用版本，反馈时附在消息前
     */
    public static String getHandSetInfo(Context context) {
        return "手机型号:" + Build.MANUFACTURER + " " + Build.MODEL
                + ",系统版本:Android " + Build.VERSION.RELEASE
                + ",软件版本:" + getAppVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        try {
            // On NameNotFoundException the error is always logged and an empty string is returned,
            // so getHandSetInfo then ends with an empty version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SilentLog.e("DeviceUtil", "versionName", e);
            return "";
        }
    }
}
