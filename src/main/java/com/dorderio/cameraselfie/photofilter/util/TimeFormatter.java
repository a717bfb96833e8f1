/*
 * One shared formatter serves every caller. format() is synchronized because SimpleDateFormat
 * keeps internal state and is not thread-safe. Times use the default time zone and Locale.US
 * digits.
 */
package com.dorderio.cameraselfie.photofilter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time as a file-name stem, down to the millisecond so that quick shots get distinct
 * names.
 */
public class TimeFormatter {
    private static final TimeFormatter INSTANCE = new TimeFormatter();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    public synchronized String format(long time) {
        return format.format(new Date(time));
    }
}
