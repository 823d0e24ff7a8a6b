/*
 * Turns raw API values into display text: counts get digit grouping, and a publish time becomes a
 * phrase like "2 months ago" by comparing it with the clock. Every method is static and keeps no
 * state.
 */
package com.fennemex.videos.common.utils;

import android.content.Context;

import com.fennemex.videos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formatter {
    /**
     * Seconds per unit, longest first, paired by index with the time_units string array: a 365-day
     * year, a 30-day month, then week, day, hour and minute.
     */
    private static final long[] UNIT_SECONDS = {365L * 24 * 3600, 30L * 24 * 3600, 7 * 24 * 3600, 24 * 3600, 3600, 60};

    /**
     * 1234567 gives "1,234,567 views".
     */
    public static String formatViewNumber(Context context, long views) {
        return String.format("%,d %s", views, context.getString(R.string.label_views));
    }

    /**
     * The API sends counts as text: "12345" gives "12,345"; text that is no number stays as it is.
     */
    public static String formatViewNumber(String count) {
        try {
            // Spaces around the number are trimmed first, so " 12 " gives "12".
            return String.format("%,d", Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * The API's ISO time ("2026-12-15T10:00:00Z", or with milliseconds) as "3 days ago"; the empty
     * string stays empty.
     */
    public static String formatPublishAt(Context context, String publishedAt) {
        if (publishedAt.isEmpty()) {
            return "";
        }
        // The pattern stops at seconds; parse(String) ignores a trailing "Z" or ".000Z", and the
        // zone is set to UTC in its place.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = format.parse(publishedAt);
        } catch (ParseException e) {
            return publishedAt;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        String[] units = context.getResources().getStringArray(R.array.time_units);
        // The first unit with a positive whole count wins: 5,616,000 s (65 days) is 0 years but 2
        // months. Under a minute, or for a future time, every count is 0 and "just now" is
        // returned.
        for (int i = 0; i < UNIT_SECONDS.length; i++) {
            long count = seconds / UNIT_SECONDS[i];
            if (count > 0) {
                return count + " " + units[i] + (count > 1 ? "s " : " ") + context.getString(R.string.label_ago);
            }
        }
        return context.getString(R.string.label_just_now);
    }
}
