/*
 * Keeps the weather notification settings in one process-wide instance. Each setter writes through
 * to SharedPrefsUtils and each getter reads from it, so the values persist and WeatherNotifier
 * sees them when it builds a notification. The class also holds the static listener that
 * WeatherNotifier calls with onShow each time it posts. Closing notifications first clears posted
 * ones through WeatherNotifier and then stores the flag.
 */
package com.calsalin.weather.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;

public class DapWeatherNotification {

    private Context mContext;
    private static DapWeatherNotification mInstance;
    private RemoteViews remoteViews;
    private boolean isSimpleRemote = false;

    public static final int NOTIFICATIONSTYLE_DARK = 0;
    public static final int NOTIFICATIONSTYLE_WHITE = 1;

    /**
     * 检测升降温
     */
    private boolean isPushElevatingTemperature = true;
    private SQLiteDatabase mReadableDatabase;

    DapWeatherNotification(Context context) {
        mContext = context;
        try {
            mReadableDatabase = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送当日及次日天气
     */
    private boolean isPushTodayTomorrowWeather = true;


    /**
     * Lazily creates the single instance with double-checked locking. Only the Context passed on
     * the first call is kept; later callers' contexts are ignored.
     */
    public static DapWeatherNotification getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DapWeatherNotification.class) {
                if (mInstance == null) {
                    mInstance = new DapWeatherNotification(context);
                }
            }
        }
        return mInstance;
    }

    public boolean isAutoCancel() {
        return SharedPrefsUtils.isNotificationAutoCancel(mContext);
    }

    public boolean isClosedNotification() {
        return SharedPrefsUtils.isNotificationClosed(mContext);
    }

    public boolean isOngoing() {
        return SharedPrefsUtils.isNotificationOngoing(mContext);
    }

    public void setAutoCancel(boolean isAutoCencal) {
        SharedPrefsUtils.setNotificationAutoCancel(mContext, isAutoCencal);
    }

    /**
     * Posted notifications are cancelled only when isClosedNotification is true, because
     * clearNotifications ignores false. Reopening therefore only stores the flag.
     */
    public void setClosedNotification(boolean isClosedNotification) {
        WeatherNotifier.getInstance(mContext).clearNotifications(isClosedNotification);
        SharedPrefsUtils.setNotificationClosed(mContext, isClosedNotification);
    }

    /**
     * Static, so one listener is shared across the process. WeatherNotifier reads it through the
     * instance and calls onShow with the numeric push type whenever it posts.
     */
    public static WeatherNotificationListener mWeatherListener;

    public void setNotificationClickListener(WeatherNotificationListener weatherListener) {
        mWeatherListener = weatherListener;
    }

    /**
     * Expects NOTIFICATIONSTYLE_DARK or NOTIFICATIONSTYLE_WHITE; showNotification handles any
     * value other than WHITE with the dark layout.
     */
    public void setNotificationStyle(int style) {
        SharedPrefsUtils.setNotificationStyle(mContext, style);
    }

    public void setOngoing(boolean isOngoing) {
        SharedPrefsUtils.setNotificationOngoing(mContext, isOngoing);
    }

    public interface WeatherNotificationListener {
        void onShow(int type);

        void onClick(int type);
    }

    /**
     * Updates the in-memory field and the stored preference together.
     */
    public void setPushElevatingTemperature(boolean isPush) {
        isPushElevatingTemperature = isPush;
        SharedPrefsUtils.setPushElevatingTemperature(mContext, isPush);
    }

    public void setPushTodayTomorrowWeather(boolean isPush) {
        isPushTodayTomorrowWeather = isPush;
        SharedPrefsUtils.setPushTodayTomorrowWeather(mContext, isPush);
    }
}
