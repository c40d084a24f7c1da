/*
 * Short aliases that forward debug and info messages to SilentLog, which prints them only when
 * debugging is enabled.
 */
package com.valrato.cc.util;

/**
 * 直播间和分享回调的日志，与 SilentLog 同一开关
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        SilentLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        SilentLog.i(tag, msg);
    }
}
