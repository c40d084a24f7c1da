/*
 * Wraps android.util.Log so that debug and info output checks AppConfig.debugEnabled on every
 * call, while error output never does. The debug, info and error methods are plain aliases of d, i
 * and e.
 */
package com.valrato.cc.util;

import android.util.Log;

/**
 * 日志输出：调试和信息日志只在 AppConfig.debugEnabled 打开时输出，错误日志总是输出
 */
public class SilentLog {

    public static void d(String tag, Object msg) {
        if (AppConfig.debugEnabled) {
            // String.valueOf turns a null or non-string message into text, so a null message logs
            // as null instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (AppConfig.debugEnabled) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String tag, Throwable tr) {
        if (AppConfig.debugEnabled) {
            Log.d(tag, "", tr);
        }
    }

    public static void i(String msg) {
        // Uses the fixed tag VALRATO for untagged messages.
        i("VALRATO", msg);
    }

    public static void i(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, String detail) {
        // The message and the detail are joined with a colon and a space into one line.
        Log.e(tag, msg + ": " + detail);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
