/*
 * Checks VideoFormatter's shortening of counts, its ISO 8601 duration parsing and display, and its
 * relative-time text, including the empty result for an unparseable time.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoFormatterTest {

    /**
     * Builds a UTC timestamp from the given number of minutes earlier plus 30 s. The extra half
     * minute keeps the elapsed time mid-minute, so slow test timing cannot push it across a
     * boundary. For example, ago(5) is 5.5 minutes earlier and must read "5 minutes ago".
     */
    private static String ago(long minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - minutes * 60000 - 30000));
    }

    @Test
    public void formatsCountsDurationsAndTimes() {
        assertEquals("999", VideoFormatter.formatCount(999));
        assertEquals("1.2K", VideoFormatter.formatCount(1234));
        assertEquals("3.4M", VideoFormatter.formatCount(3400000));
        // Expects 999.9K rather than 1000.0K or 1M, so the decimal is truncated, not rounded.
        assertEquals("999.9K", VideoFormatter.formatCount(999999));
        assertEquals("2B", VideoFormatter.formatCount(2000000000L));
        assertEquals("5.3M views", VideoFormatter.formatViews(5320411));
        // Hours carry no padding while minutes and seconds get two digits; PT10M has no seconds
        // part and still yields 10:00.
        assertEquals("1:02:03", VideoFormatter.formatDuration(VideoFormatter.extractDurationPart("PT1H2M3S")));
        assertEquals("4:05", VideoFormatter.formatDuration(VideoFormatter.extractDurationPart("PT4M5S")));
        assertEquals("10:00", VideoFormatter.formatDuration(VideoFormatter.extractDurationPart("PT10M")));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("5 minutes ago", VideoFormatter.formatRelativeTime(context, ago(5)));
        // 61 minutes gives the singular "1 hour", not "61 minutes".
        assertEquals("1 hour ago", VideoFormatter.formatRelativeTime(context, ago(61)));
        assertEquals("3 days ago", VideoFormatter.formatRelativeTime(context, ago(3 * 1440)));
        // 65 days is reported in months, and 400 days in years.
        assertEquals("2 months ago", VideoFormatter.formatRelativeTime(context, ago(65 * 1440)));
        assertEquals("1 year ago", VideoFormatter.formatRelativeTime(context, ago(400 * 1440)));
        assertEquals("", VideoFormatter.formatRelativeTime(context, "not a time"));
    }
}
