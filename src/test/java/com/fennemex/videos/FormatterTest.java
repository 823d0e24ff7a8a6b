/*
 * Checks both count formatters and formatPublishAt against the app's strings, with publish times
 * built relative to the current clock.
 */
package com.fennemex.videos;

import android.content.Context;

import com.fennemex.videos.common.utils.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the milliseconds-and-Z form, so the tests also cover the parser ignoring that suffix.
     */
    private static String isoBefore(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void counts() {
        assertEquals("1,234,567 views", Formatter.formatViewNumber(context, 1234567));
        assertEquals("0 views", Formatter.formatViewNumber(context, 0));
        assertEquals("48,210", Formatter.formatViewNumber("48210"));
        assertEquals("hidden", Formatter.formatViewNumber("hidden"));
    }

    @Test
    public void publishTimes() {
        assertEquals("", Formatter.formatPublishAt(context, ""));
        // 30 s is below every unit, so the fallback phrase is used.
        assertEquals("just now", Formatter.formatPublishAt(context, isoBefore(30)));
        // 90 s gives 1 minute, singular, with no s.
        assertEquals("1 minute ago", Formatter.formatPublishAt(context, isoBefore(90)));
        // 259,260 s is 3 days, under a week; the extra 60 s covers the dropped milliseconds, which
        // could turn an exact 3 days into 2.
        assertEquals("3 days ago", Formatter.formatPublishAt(context, isoBefore(3 * 24 * 3600 + 60)));
        // 5,616,000 s over a 2,592,000 s month gives 2.
        assertEquals("2 months ago", Formatter.formatPublishAt(context, isoBefore(65L * 24 * 3600)));
        // 34,560,000 s contains one 31,536,000 s year.
        assertEquals("1 year ago", Formatter.formatPublishAt(context, isoBefore(400L * 24 * 3600)));
        assertEquals("sometime", Formatter.formatPublishAt(context, "sometime"));
    }
}
