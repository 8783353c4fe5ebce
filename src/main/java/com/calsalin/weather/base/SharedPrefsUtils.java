/*
 * Reads and writes the app's settings and cached state in one private SharedPreferences file:
 * location coordinates and their source, floating-window state and position, push and notification
 * switches, and assorted flags. Each get and put helper opens that file through the passed
 * Context. Strings and booleans are written through commitEditor, while ints are written with
 * apply directly. The latitude and longitude getters fall back to WeatherUtils.getLocation when
 * nothing is stored, and they record "gps" or "online" as the location type depending on which
 * source supplied the value. The string setters skip null or empty input.
 */
package com.calsalin.weather.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.calsalin.weather.floatdisplay.FloatHelperManager;
import com.calsalin.weather.floatdisplay.FloatWindowSize;
import com.duapps.ad.internal.utils.WeatherUtils;

import config.RefreshIntervalConfig;

import java.util.Locale;

public class SharedPrefsUtils {

    /**
     * Passed as the class name to WeatherLogger, which prints it in brackets.
     */
    private static final String LOG_TAG = SharedPrefsUtils.class.getSimpleName();

    private static final String KEY_LOCATION_LATITUDE = "location_latitude";
    private static final String KEY_LOCATION_LONGITUDE = "location_longitude";
    private static final String KEY_LOCATION_ACCURACY = "location_accuracy";

    private static final String KEY_LOCATION_TYPE = "location_type";
    private static final String KEY_FLOAT_WINDOW_STATE_SHOWN = "fwss";

    private static final String KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_X = "fwshv_x";
    private static final String KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_Y = "fwshv_y";

    private static final String KEY_FORECAST_SHOWING_MAIN_PAGE_TIME = "fspt";
    private static final String KEY_FORECAST_PUSH_STRATEGY_SWITCHER = "fss";

    private static final String KEY_USER_COMMON_FEATURE_FIRST_TIME_LOGUES = "ufcs";
    private static final String KEY_USER_DAY_FIRST_TIME_LOGUES = "day_is_new";
    private static final String KEY_SUSPENSION_ON = "key_prefs_suspension";

    private static final String KEY_PID_RESULT = "pid_result";

    private static final String KEY_PUSH_ISPUSHELEVATINGTEMPERATURE = "push_isPushElevatingTemperature"; // 突然升温开关
    private static final String KEY_PUSH_ISPUSHTODAYTOMORROWWEATHER = "push_isPushTodayTomorrowWeather"; // 今天明天天气开关
    private static final String KEY_NOTIFICATION_ONGOING = "notification_ongoing";
    private static final String KEY_NOTIFICATION_AUTO_CANCEL = "notification_auto_cancel";
    private static final String KEY_NOTIFICATION_IS_CLOSED = "notification_is_closed";
    private static final String KEY_NOTIFICATION_STYLE = "notifiaction_style";
    private static final String KEY_PUSH_CANCEL_TIME = "push_cancel_time";
    private static final String KEY_PUSH_TODAY = "push_today";
    private static final String KEY_PUSH_DAY = "push_day";
    private static final String KEY_PUSH_NEXTDAY = "push_nextday";
    private static final String KEY_PUSH_LIFT = "push_lift";
    private static final String KEY_LOCATION_KEY = "location_key";

    /**
     * Every helper below opens this one file in MODE_PRIVATE, so all keys share one namespace,
     * including any key a caller passes to the public putInt and getInt.
     */
    private static final String PREF_NAME = "_weather_prefs";

    private SharedPrefsUtils() {}

    /**
     * Every caller in this class skips null or empty values first, so an empty string is never
     * written here.
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        commitEditor(edit);
    }

    private static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * Unlike putString and putBoolean, this always uses apply, which updates the in-memory copy at
     * once and writes to disk in the background.
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        commitEditor(edit);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static void setSuspensionOn(Context context, boolean value) {
        putBoolean(context, KEY_SUSPENSION_ON, value);
    }

    /**
     * Defaults to true, so the setting counts as on until it is set to false.
     */
    public static boolean isSuspensionOn(Context context) {
        return getBoolean(context, KEY_SUSPENSION_ON, true);
    }

    /**
     * apply was added in API level 9, so level 8 and below fall back to the blocking commit.
     * Either way, later reads through getSharedPreferences see the new value.
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT <= 8) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Stores the value rounded to three decimals, so "31.234567" becomes "31.235". Locale.US keeps
     * '.' as the separator on devices whose locale uses ','. Text that does not parse is printed
     * and stored unchanged, and null or empty input stores nothing.
     */
    public static void setLatitude(Context context, String latitude) {
        if (!TextUtils.isEmpty(latitude)) {// 存入精简的经纬度
            try {
                double b = Double.parseDouble(latitude);
                latitude = String.format(Locale.US, "%.3f", b);
            } catch (Exception e) {
                e.printStackTrace();
            }
            putString(context, KEY_LOCATION_LATITUDE, latitude);
        }
    }

    /**
     * Uses the same rounding and parse fallback as setLatitude.
     */
    public static void setLongitude(Context context, String longitude) {
        if (!TextUtils.isEmpty(longitude)) {
            try {
                double b = Double.parseDouble(longitude);
                longitude = String.format(Locale.US, "%.3f", b);
            } catch (Exception e) {
                e.printStackTrace();
            }
            putString(context, KEY_LOCATION_LONGITUDE, longitude);
        }
    }

    public static void setLocationKey(Context context, String locationKey) {
        if (!TextUtils.isEmpty(locationKey)) {
            putString(context, KEY_LOCATION_KEY, locationKey);
        }
    }

    public static String getLocationKey(Context context) {
    	return getString(context, KEY_LOCATION_KEY, "");
    }

    /**
     * Returns the stored latitude and, as a side effect, records the location type as "gps". When
     * nothing is stored, it takes the second comma-separated field of WeatherUtils.getLocation and
     * records "online" if that is non-empty. The fallback is not saved, so each call repeats the
     * lookup.
     */
    public static String getLatitude(Context context) {
        String latitude = getString(context, KEY_LOCATION_LATITUDE, "");
        if (TextUtils.isEmpty(latitude)) {
            String loc = null;
            // A null location, or one without a comma, throws inside the try; the exception is
            // printed and latitude stays "".
            try {
                loc = WeatherUtils.getLocation(context);
                latitude = loc.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(latitude)) {
                setLocationType(context, "online");
                WeatherLogger.logDebug(LOG_TAG, "没有gps经纬度，使用策略纬度:" + latitude);
            } else {
                WeatherLogger.logDebug(LOG_TAG, "没有gps经纬度，策略纬度也是空");
            }
        } else {
            setLocationType(context, "gps");
        }
        return latitude;
    }

    /**
     * Mirrors getLatitude but takes field 0 of the fallback, so that string is read as longitude
     * first, then latitude.
     */
    public static String getLongitude(Context context) {
        String longitude = getString(context, KEY_LOCATION_LONGITUDE, "");
        // Stays empty when neither source yields a value, and is logged at the end in every case.
        String sourceInfo = "";
        if (TextUtils.isEmpty(longitude)) {
            String loc = null;
            try {
                loc = WeatherUtils.getLocation(context);
                longitude = loc.split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(longitude)) {
                setLocationType(context, "online");
                sourceInfo = "策略经度:" + longitude;
                WeatherLogger.logDebug(LOG_TAG, "没有gps经纬度，使用策略经度:" + longitude);
            } else {
                WeatherLogger.logDebug(LOG_TAG, "没有gps经纬度，策略也没有经度");
            }
        } else {
            sourceInfo = "GPS经度:" + longitude;
            setLocationType(context, "gps");
        }
        WeatherLogger.logDebug(LOG_TAG, "经纬度来源:" + sourceInfo);
        return longitude;
    }

    public static void setLocationAccuracy(Context context, String accuracy) {
        if (!TextUtils.isEmpty(accuracy)) {
            putString(context, KEY_LOCATION_ACCURACY, accuracy);
        }
    }

    /**
     * getLatitude and getLongitude call this on reads, so the stored type reflects the most recent
     * getter call.
     */
    public static void setLocationType(Context context, String locationType) {
        if (!TextUtils.isEmpty(locationType)) {
            putString(context, KEY_LOCATION_TYPE, locationType);
        }
    }

    public static String getLocationType(Context context) {
        return getString(context, KEY_LOCATION_TYPE, "");
    }

    /**
     * When FloatHelperManager reports that the window cannot be shown, nothing is written and the
     * old value stays. A null isShown throws NullPointerException when unboxed.
     */
    public static void setFloatWindowShown(Context context, Boolean isShown) {
        if (FloatHelperManager.getInstance(context).canShowFloatWindow()) {
            putBoolean(context, KEY_FLOAT_WINDOW_STATE_SHOWN, isShown);
        }
    }

    public static boolean isFloatWindowShown(Context context) {
        return getBoolean(context, KEY_FLOAT_WINDOW_STATE_SHOWN, false);
    }

    public static void setFloatX(Context context, int x) {
        putInt(context, KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_X, x);
    }

    /**
     * With no stored x, the default is the full width from FloatWindowSize.
     */
    public static int getFloatX(Context context) {
        return getInt(context, KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_X, FloatWindowSize.getWidth(context));
    }

    public static void setFloatY(Context context, int y) {
        putInt(context, KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_Y, y);
    }

    /**
     * Defaults to a sixth of FloatWindowSize.getHeight with integer division, so a height of 1920
     * gives 320.
     */
    public static int getFloatY(Context context) {
        return getInt(context, KEY_FLOAT_WINDOW_SHOWN_TIME_VIEW_Y, FloatWindowSize.getHeight(context) / 6);
    }

    /**
     * Stored as hours, 12 by default, giving 12 × 3600000 = 43200000 ms. The long literal makes
     * the multiplication run in long, so values of 597 hours and up do not overflow int.
     */
    public static long getPushIntervalMillis(Context context) {
        int pushIntervalHours = getInt(context, KEY_FORECAST_SHOWING_MAIN_PAGE_TIME, 12);
        return pushIntervalHours * 3600000L;
    }

    /**
     * Returns true only when the stored push interval is longer than the interval from
     * RefreshIntervalConfig. Any exception, including one from getInstance, is printed and yields
     * false.
     */
    public static boolean isPushIntervalElapsed(Context context) {
        try {
            long pushIntervalMillis = getPushIntervalMillis(context);
            RefreshIntervalConfig config = RefreshIntervalConfig.getInstance();
            return pushIntervalMillis > config.getIntervalMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFssEnabled(Context context) {
        return getBoolean(context, KEY_FORECAST_PUSH_STRATEGY_SWITCHER, false);
    }

    /**
     * A null b throws NullPointerException when unboxed for putBoolean.
     */
    public static void setUfcsEnabled(Context context, Boolean b) {
        putBoolean(context, KEY_USER_COMMON_FEATURE_FIRST_TIME_LOGUES, b);
    }

    public static boolean isUfcsEnabled(Context context) {
        return getBoolean(context, KEY_USER_COMMON_FEATURE_FIRST_TIME_LOGUES, false);
    }

    public static boolean isDayIsNew(Context context) {
        return getBoolean(context, KEY_USER_DAY_FIRST_TIME_LOGUES, false);
    }

    public static void setDayIsNew(Context context, boolean val) {
        putBoolean(context, KEY_USER_DAY_FIRST_TIME_LOGUES, val);
    }

    public static void setPidResult(Context context, int resultCode) {
        putInt(context, KEY_PID_RESULT, resultCode);
    }

    public static int getPidResult(Context context) {
        return getInt(context, KEY_PID_RESULT, 0);
    }

    /**
     * Defaults to true when never set, like the today/tomorrow switch and the ongoing-notification
     * flag.
     */
    public static boolean isPushElevatingTemperature(Context context) {
        return getBoolean(context, KEY_PUSH_ISPUSHELEVATINGTEMPERATURE, true);
    }

    public static void setPushElevatingTemperature(Context context, boolean val) {
        putBoolean(context, KEY_PUSH_ISPUSHELEVATINGTEMPERATURE, val);
    }

    public static boolean isPushTodayTomorrowWeather(Context context) {
        return getBoolean(context, KEY_PUSH_ISPUSHTODAYTOMORROWWEATHER, true);
    }

    public static void setPushTodayTomorrowWeather(Context context, boolean val) {
        putBoolean(context, KEY_PUSH_ISPUSHTODAYTOMORROWWEATHER, val);
    }

    public static boolean isNotificationOngoing(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_ONGOING, true);
    }

    public static void setNotificationOngoing(Context context, boolean val) {
        putBoolean(context, KEY_NOTIFICATION_ONGOING, val);
    }

    public static boolean isNotificationAutoCancel(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_AUTO_CANCEL, false);
    }

    public static void setNotificationAutoCancel(Context context, boolean val) {
        putBoolean(context, KEY_NOTIFICATION_AUTO_CANCEL, val);
    }

    public static boolean isNotificationClosed(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_IS_CLOSED, false);
    }

    public static void setNotificationClosed(Context context, boolean val) {
        putBoolean(context, KEY_NOTIFICATION_IS_CLOSED, val);
    }

    /**
     * Reads 0 when unset, as do the push cancel time and the pid result.
     */
    public static int getNotificationStyle(Context context) {
        return getInt(context, KEY_NOTIFICATION_STYLE, 0);
    }

    public static void setNotificationStyle(Context context, int style) {
        putInt(context, KEY_NOTIFICATION_STYLE, style);
    }

    public static int getPushCancelTime(Context context) {
        return getInt(context, KEY_PUSH_CANCEL_TIME, 0);
    }

    public static void setPushCancelTime(Context context, int time) {
        putInt(context, KEY_PUSH_CANCEL_TIME, time);
    }

    public static String getPushToday(Context context) {
        return getString(context, KEY_PUSH_TODAY, "");
    }

    /**
     * Null or empty input is skipped, so this and the other push-text setters can replace a stored
     * value but never clear it.
     */
    public static void setPushToday(Context context, String pushToday) {
        if (!TextUtils.isEmpty(pushToday)) {
            putString(context, KEY_PUSH_TODAY, pushToday);
        }
    }

    public static String getPushDay(Context context) {
        return getString(context, KEY_PUSH_DAY, "");
    }

    public static void setPushDay(Context context, String pushDay) {
        if (!TextUtils.isEmpty(pushDay)) {
            putString(context, KEY_PUSH_DAY, pushDay);
        }
    }

    public static String getPushNextDay(Context context) {
        return getString(context, KEY_PUSH_NEXTDAY, "");
    }

    public static void setPushNextDay(Context context, String pushNextDay) {
        if (!TextUtils.isEmpty(pushNextDay)) {
            putString(context, KEY_PUSH_NEXTDAY, pushNextDay);
        }
    }

    public static String getPushLift(Context context) {
        return getString(context, KEY_PUSH_LIFT, "");
    }

    public static void setPushLift(Context context, String pushLift) {
        if (!TextUtils.isEmpty(pushLift)) {
            putString(context, KEY_PUSH_LIFT, pushLift);
        }
    }

}
