/*
 * Aliases that forward to SilentLog, so debug and info output follows AppConfig.debugEnabled while
 * error output is always written.
 */
package com.valrato.cc.util;

/**
 * 网络和文件缓存的日志，与 SilentLog 同一开关
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        SilentLog.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        SilentLog.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        SilentLog.i(tag, msg);
    }

    /**
     * i and info forward to the same call.
     */
    public static void i(String tag, String msg) {
        SilentLog.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        SilentLog.e(tag, msg, tr);
    }
}
