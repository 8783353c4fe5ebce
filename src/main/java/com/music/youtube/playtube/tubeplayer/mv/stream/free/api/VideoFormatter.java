/*
 * Turns raw API values into display text: shortened counts, ISO 8601 durations as clock times, and
 * publish times as localised "ago" strings from plural resources. It keeps no state;
 * formatRelativeTime needs a Context only to read resources.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

import android.content.Context;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the video API's counts, durations and times into the texts the screens show.
 */
public class VideoFormatter {

    /** 999 stays 999, 1234 gives 1.2K, 3400000 gives 3.4M, 2000000000 gives 2B. */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        long divisor = 1000;
        int unit = 0;
        // The loop stops at B, so larger counts stay in billions: 5000000000000 gives 5000B.
        while (unit < units.length - 1 && count >= divisor * 1000) {
            divisor *= 1000;
            unit++;
        }
        // Integer division cuts off instead of rounding: 1999 gives tenths 19, shown as 1.9K, and
        // 1000 gives 10, shown as 1K.
        long tenths = count * 10 / divisor;
        return (tenths / 10) + (tenths % 10 == 0 ? "" : "." + tenths % 10) + units[unit];
    }

    public static String formatViews(long views) {
        return formatCount(views) + " views";
    }

    /** The time part of an ISO 8601 duration: PT1H2M3S gives 1H2M3S. */
    public static String extractDurationPart(String duration) {
        // A duration with no time part, such as P1D, gives an empty string.
        int t = duration.indexOf('T');
        return t < 0 ? "" : duration.substring(t + 1);
    }

    /** 1H2M3S gives 1:02:03, 4M5S gives 4:05, 7S gives 0:07. */
    public static String formatDuration(String part) {
        long hours = 0, minutes = 0, seconds = 0, number = 0;
        for (char c : part.toCharArray()) {
            if (Character.isDigit(c)) {
                // Digits build up into a number until a unit letter assigns it, so 12M reads as 12
                // minutes.
                number = number * 10 + (c - '0');
                continue;
            }
            if (c == 'H') hours = number;
            else if (c == 'M') minutes = number;
            else if (c == 'S') seconds = number;
            // Any other letter also resets the number, dropping its digits.
            number = 0;
        }
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** An ISO 8601 time such as 2024-05-01T10:00:00Z as minutes, hours, days, months or years ago. */
    public static String formatRelativeTime(Context context, String publishedAt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The pattern has no zone, so the time is read as UTC; parse stops at the end of the
        // pattern, so a trailing Z is ignored.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long minutes;
        try {
            // A time in the future counts as 0 minutes; a null or unparsable input gives an empty
            // string.
            minutes = Math.max(0, (System.currentTimeMillis() - format.parse(publishedAt).getTime()) / 60000);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        int[] plurals = {R.plurals.time_minutes_ago, R.plurals.time_hours_ago, R.plurals.time_days_ago,
                R.plurals.time_months_ago, R.plurals.time_years_ago};
        long[] steps = {60, 24, 30, 12};
        long value = minutes;
        int unit = 0;
        // Each step divides by the next unit's size, with a month taken as 30 days and a year as
        // 12 months: 3000 minutes becomes 50 hours and then 2 days, so the days plural is used
        // with 2.
        while (unit < steps.length && value >= steps[unit]) {
            value /= steps[unit];
            unit++;
        }
        return context.getResources().getQuantityString(plurals[unit], (int) value, (int) value);
    }
}
