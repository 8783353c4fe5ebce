package com.calsalin.weather.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calsalin.weather.R;
import com.duapps.ad.internal.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions and formats for the weather screens. The service answers in metric units
 * (degrees Celsius, km/h, mm).
 */
public class WeatherUtils2 {

    /**
     * The 16 points are 22.5 degrees apart, clockwise from N. getWindRotation relies on this
     * order.
     */
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /** A temperature rounded to whole degrees. */
    public static int convertTemperature(double celsius) {
        return convertUnit(celsius);
    }

    /** A forecast value rounded to a whole number in its unit. */
    public static int convertUnit(double value) {
        // Math.round rounds halves upward: 2.5 gives 3, and -2.5 gives -2.
        return (int) Math.round(value);
    }

    public static int roundToInt(Double value) {
        // A null value throws NullPointerException when it is unboxed.
        return convertUnit(value);
    }

    /** Rainfall in mm to one decimal. */
    public static double convertRainfall(double mm) {
        // 3.14159 becomes 31.4159, then 31, then 3.1.
        return Math.round(mm * 10) / 10.0;
    }

    public static int toMph(int kmh) {
        // 20 km/h gives 12.43, which rounds to 12 mph.
        return (int) Math.round(kmh * 0.621371);
    }

    /** Degrees clockwise from north of a compass point such as "SSW"; 0 when unknown. */
    public static float getWindRotation(String english) {
        int index = Arrays.asList(COMPASS).indexOf(english);
        // "SSW" is at index 10, giving 225. The match is case-sensitive, so "ssw" gives 0, the
        // same as "N".
        return index < 0 ? 0f : index * 22.5f;
    }

    public static float getWindDirectionAngle(String english) {
        return getWindRotation(english);
    }

    public static long toMillis(long seconds) {
        return seconds * 1000L;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive sizes to the nearest pixel. 10 dp at density 2.625 is 26.25,
        // which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The day ("yyyy-MM-dd") of a time given in seconds since the epoch. */
    public static String formatDay(String seconds) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text.
        return format("yyyy-MM-dd", Long.parseLong(seconds) * 1000L);
    }

    /** "HH:mm" of a time given in milliseconds since the epoch. */
    public static String formatHourMinute(String millis) {
        // Unlike the other formatters, this one takes milliseconds, not seconds.
        return format("HH:mm", Long.parseLong(millis));
    }

    /** The date shown in the notification, of a time given in seconds since the epoch. */
    public static String formatEpochTime(String seconds) {
        return format("EEE, MMM d", Long.parseLong(seconds) * 1000L);
    }

    /** The short week day of a time given in seconds since the epoch. */
    public static String formatWeekDay(long seconds) {
        return format("EEE", seconds * 1000L);
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe. Names
        // are always English, in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /** The start of today: rows stored before it are expired. */
    public static long getCutoffTime() {
        // This is midnight in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The picture of one of the service's weather icon numbers (1-44), by group. */
    public static Bitmap getWeatherIconBitmap(Context context, int icon) {
        return BitmapFactory.decodeResource(context.getResources(), getWeatherIconRes(icon));
    }

    public static int getWeatherIconRes(int icon) {
        // 33 is tested first; without that branch it would fall through to cloud. Groups: 1-5 and
        // 30 are sun, 12-18 and 39-42 rain, 19-29, 31 and 43 up snow, and the rest cloud. 0 or
        // below also gives sun.
        if (icon == 33) {
            return R.drawable.weather_icon_night;
        } else if (icon <= 5 || icon == 30) {
            return R.drawable.weather_icon_sun;
        } else if ((icon >= 12 && icon <= 18) || (icon >= 39 && icon <= 42)) {
            return R.drawable.weather_icon_rain;
        } else if ((icon >= 19 && icon <= 29) || icon == 31 || icon >= 43) {
            return R.drawable.weather_icon_snow;
        }
        return R.drawable.weather_icon_cloud;
    }
}
