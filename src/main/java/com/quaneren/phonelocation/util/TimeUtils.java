/*
 * Formats a millisecond epoch time with the given pattern, using the default locale and time zone,
 * building a new formatter on each call.
 */
package com.quaneren.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String convertTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
