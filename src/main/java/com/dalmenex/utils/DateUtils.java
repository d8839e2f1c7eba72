/*
 * Formats epoch millis as fixed-pattern dates, as relative text within 30 days, or as a whole-year
 * age. Each call builds its own formatter, so no formatter is shared across threads.
 */
package com.dalmenex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Formats epoch millis for display. */
public class DateUtils {
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private static String format(String pattern, Long millis) {
        // A null time gives an empty string rather than an exception.
        return millis == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    public static String formatDate(Long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatTime(Long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatChineseDate(Long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    public static String formatDateSecondGmt8(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(millis);
    }

    /** 刚刚, n分钟前, n小时前, n天前, or the date after 30 days. */
    public static String getRelativeTimeShort(Long millis) {
        if (millis == null) return "";
        // A future time gives a negative value and lands in the first branch. For example, 90
        // minutes ago is 5,400,000 ms: that is past HOUR and under DAY, so integer division gives
        // 1 hour.
        long d = System.currentTimeMillis() - millis;
        if (d < MINUTE) return "刚刚";
        if (d < HOUR) return d / MINUTE + "分钟前";
        if (d < DAY) return d / HOUR + "小时前";
        if (d < 30 * DAY) return d / DAY + "天前";
        return formatDate(millis);
    }

    /** Whole years since the given time. */
    public static int getAge(long millis) {
        Calendar from = Calendar.getInstance(), now = Calendar.getInstance();
        from.setTimeInMillis(millis);
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        // One year less when this year's day number has not yet reached the start day's. For
        // example, a start on day 200 of 1990 checked on day 100 of 2020 gives 30 - 1 = 29.
        return now.get(Calendar.DAY_OF_YEAR) < from.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
    }
}
