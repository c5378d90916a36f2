package com.rensalin.commoncontrol.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels. The formatters take Unix time in seconds, as the server's t and update_time
 * fields are. isToday takes milliseconds, as System.currentTimeMillis() is stored.
 */
public class TimeUtil {

    /**
     * Seconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String timestamp_YMDHMS(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /**
     * Seconds to "MM-dd HH:mm".
     */
    public static String timestamp_MDHM(long seconds) {
        return format("MM-dd HH:mm", seconds);
    }

    /**
     * Seconds to a label relative to now: 刚刚 (under a minute), x分钟前, x小时前 (earlier today),
     * 昨天, else yyyy-MM-dd.
     */
    public static String formatTime(long seconds) {
        long millis = seconds * 1000;
        long now = System.currentTimeMillis();
        long diff = (now - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        }
        if (isToday(millis)) {
            return diff / (60 * 60) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, millis)) {
            return "昨天";
        }
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * Milliseconds, true when on the current calendar day.
     */
    public static boolean isToday(long millis) {
        Calendar today = Calendar.getInstance();
        return sameDay(today, millis);
    }

    private static boolean sameDay(Calendar day, long millis) {
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
