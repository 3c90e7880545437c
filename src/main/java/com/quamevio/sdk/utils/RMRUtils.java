package com.quamevio.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RMRUtils {
    /**
     * Date-time format of the music server's dates when no other format is given.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses a server date (UTC) into epoch milliseconds.
     *
     * @param pattern a SimpleDateFormat pattern, or null for DEFAULT_DATE_FORMAT
     * @throws IllegalArgumentException when the date is missing or does not match the pattern
     */
    public static long parseDateStringToMillis(String date, String pattern) {
        if (date == null) {
            throw new IllegalArgumentException("no date");
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern != null ? pattern : DEFAULT_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("unparseable date: " + date, e);
        }
    }
}
