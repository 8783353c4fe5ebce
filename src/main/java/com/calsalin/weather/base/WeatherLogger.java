/*
 * Writes log lines under one fixed tag, prefixing each with the current thread's name and the
 * given class name. Debug lines are dropped unless DEBUG_ENABLED, copied from AppConfig.DEBUG when
 * the class loads, is true; error lines always go out.
 */
package com.calsalin.weather.base;

import android.util.Log;

public class WeatherLogger {
    private static boolean DEBUG_ENABLED = AppConfig.DEBUG;
    private static final String WEATHER_TAG = "dap_weather";

    public static void logDebug(String className, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(WEATHER_TAG, formatMessage(className, msg));
        }
    }

    public static void logErrorWithThrowable(String className, String msg, Throwable e) {
        Log.e(WEATHER_TAG, formatMessage(className, msg), e);
    }

    public static boolean isDebugEnabled() {
        return DEBUG_ENABLED;
    }

    public static void logError(String className, String msg) {
        Log.e(WEATHER_TAG, formatMessage(className, msg));
    }

    /**
     * Builds, for example, "{main}[SharedPrefsUtils] text" for a call on the main thread.
     */
    private static String formatMessage(String className, String msg) {
        String threadName = Thread.currentThread().getName();
        StringBuffer message = new StringBuffer();
        message.append("{").append(threadName).append("}");
        message.append("[").append(className).append("] ");
        message.append(msg);
        return message.toString();
    }

}
