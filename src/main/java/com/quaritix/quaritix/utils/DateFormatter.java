/*
 * Formats Unix timestamps given in seconds into display strings. Each method multiplies by 1000
 * because Date takes milliseconds, and formats in the device's default time zone with a new
 * SimpleDateFormat on every call.
 */
package com.quaritix.quaritix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化日期
 */

public class DateFormatter {
    /**
     * 格式化成完整日期
     */
    public static String formatFullDateTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         // For example, a timestamp of 1 becomes 1000 ms, which is one second after the epoch. The
         // product is computed in long.
         Date date = new Date(timestamp * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化成月 日
     */
    public static String formatMonthDay(long timestamp) {
        // Gives month and day with Chinese unit characters, zero-padded, as in 03月05日.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Date date = new Date(timestamp * 1000);
        return format.format(date);
    }

    public static String formatDateTimeMinutes(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timestamp * 1000);
        return simpleDateFormat.format(date);
    }

    public static String formatChineseDateTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
        return format.format(new Date(timestamp * 1000));
    }
}
