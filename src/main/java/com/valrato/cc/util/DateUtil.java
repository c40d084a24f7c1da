/*
 * Formats message and list times relative to now, using the default time zone and Chinese labels.
 * isSameDay and year compare calendar fields, and each formatter is created per call because
 * SimpleDateFormat is not thread-safe.
 */
package com.valrato.cc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天和列表里的时间显示
 */
public class DateUtil {

    /**
     * 两条消息相隔不到这么久时不重复显示时间
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /**
     * 今天：HH:mm，昨天：昨天 HH:mm，今年：M月d日 HH:mm，更早：yyyy年M月d日 HH:mm
     */
    public static String getTimestampString(Date date) {
        long now = System.currentTimeMillis();
        long time = date.getTime();
        String pattern;
        // Yesterday is tested by moving now back 24 hours and comparing calendar days, so at 00:10
        // today a time of 23:50 yesterday gives 昨天 23:50.
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else if (isSameDay(now - 24L * 3600 * 1000, time)) {
            pattern = "昨天 HH:mm";
        } else if (year(now) == year(time)) {
            pattern = "M月d日 HH:mm";
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The test is strict: two times exactly 30 seconds apart are not close enough.
     */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    /**
     * 今天：HH:mm，昨天：昨天，今年：M月d日，更早：yyyy/M/d
     */
    public static String getTimeShowByDay(long now, long time) {
        // Unlike getTimestampString, the caller supplies now, and yesterday returns the bare label
        // with no time.
        String pattern;
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else if (isSameDay(now - 24L * 3600 * 1000, time)) {
            return "昨天";
        } else if (year(now) == year(time)) {
            pattern = "M月d日";
        } else {
            pattern = "yyyy/M/d";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前，超过一个月显示日期
     */
    public static String getRecentlyTime(long now, long time) {
        // Integer division floors each unit, so 90 minutes gives 1小时前 and 47 hours gives 1天前. A
        // time in the future makes minutes negative and shows 刚刚.
        long minutes = (now - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(new Date(time));
    }

    /**
     * 时间是否早于现在；按 pattern 解析不了时不拦（返回 true），交给后面的空值检查
     */
    public static boolean isLessCurTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Two instants are the same day when both year and day-of-year match in the default time zone.
     */
    private static boolean isSameDay(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static int year(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR);
    }
}
