/*
 * Turns Unix seconds into date strings in the default time zone and locale, building a new
 * formatter on each call.
 */
package com.norbetra.play.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are Unix seconds.
 */
public class TimeUtils {

    public static String formatTime(long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String getFormatTimeYY(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
