/*
 * Builds and posts the app's single weather notification (ID 100) for the device's stored
 * coordinates. refreshNotification records the push type and resolves the coordinates to a
 * location through WeatherCache. loadAndNotify then fetches current conditions and a 10-day
 * forecast in nested callbacks; depending on the push type, it marks the push as sent, reports it
 * to Analytics and calls showNotification. For type "2" a temperature-change sentence is computed
 * first, and the push is dropped when there is none. pushType, secondaryText and temperatureChange
 * are instance fields shared by these steps, so the callbacks read their values when they run, not
 * when refreshNotification was called.
 */
package com.calsalin.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.weather.storage.WeatherCache;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.R;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.ExpressionEvaluator;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.base.WeatherUtils2;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsWind;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsDay;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.reciver.HandleBroadCastReciver;

import analytics.Analytics;

import java.lang.reflect.Method;
import java.util.List;

public class WeatherNotifier {

    private static final String TAG = WeatherNotifier.class.getSimpleName();
    public static String notificationTag = "notification";
    private Context mContext;
    private boolean isPushed = false;
    /**
     * Second line of text for type "2" pushes: the temperature-change sentence, "" for other
     * types, or "-1" when a type "2" check found no change worth posting.
     */
    private String secondaryText = "";
    /**
     * Set by refreshNotification: "1" posts today's weather, "2" a temperature change and "3"
     * tomorrow's weather. It also selects the layout and travels with the click intent and the
     * post broadcast.
     */
    private String pushType = "";
    private static WeatherNotifier sInstance;
    /**
     * Absolute degree change found by the last buildTemperatureMessage call, shown beside
     * secondaryText in the white style; 0 means no change was found.
     */
    private int temperatureChange = 0;
    private RemoteViews notificationViews;
    private SQLiteDatabase mReadableDatabase;


    WeatherNotifier(Context context) {
        mContext = context;
        try {
            mReadableDatabase = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same double-checked singleton as DapWeatherNotification, locking on that class's monitor;
     * only the first Context passed in is kept.
     */
    public static WeatherNotifier getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DapWeatherNotification.class) {
                if (sInstance == null) {
                    sInstance = new WeatherNotifier(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Compares tomorrow's high and low with today's, after WeatherUtils2.convertUnit. Returns a
     * rising, falling or mixed sentence when either gap rounds to at least 4 degrees and stores
     * the gap in temperatureChange. Returns "" when there is no such gap, when either day is null,
     * or when any step throws.
     */
    private String buildTemperatureMessage(ForecastsDailyForecasts todayForecasts, ForecastsDailyForecasts nextForecasts) {
        String needStr = "";
        // Reset first so that a run that finds no change, or throws, does not leave the previous
        // gap for showNotification.
        setTemperatureChange(0);
        if (todayForecasts != null && nextForecasts != null) {
            try {
                ForecastsDailyForecastsTemperature todayTemperature = todayForecasts.getTemperature();
                ForecastsDailyForecastsTemperature nextTemperature = nextForecasts.getTemperature();
                double todayMax, todayMin;
                double tomorrowMax, tomorrowMin;
                int needMax, needMin;
                todayMax = WeatherUtils2.convertUnit(todayTemperature.getMaximum().getValue());
                todayMin = WeatherUtils2.convertUnit(todayTemperature.getMinimum().getValue());
                tomorrowMax = WeatherUtils2.convertUnit(nextTemperature.getMaximum().getValue());
                tomorrowMin = WeatherUtils2.convertUnit(nextTemperature.getMinimum().getValue());
                // Each difference is written as a text expression and evaluated by
                // ExpressionEvaluator, then rounded and made absolute. needMax and needMin
                // therefore hold only the size of the change, not its direction.
                String maxExpression = "(" + tomorrowMax + ")-(" + todayMax + ")=";
                String minExpression = "(" + tomorrowMin + ")-(" + todayMin + ")=";
                ExpressionEvaluator evaluator = new ExpressionEvaluator();
                Double doubleMaxValue = evaluator.evaluate(maxExpression).doubleValue();
                Double doubleMinValue = evaluator.evaluate(minExpression).doubleValue();
                needMax = WeatherUtils2.roundToInt(doubleMaxValue);
                needMin = WeatherUtils2.roundToInt(doubleMinValue);
                needMax = Math.abs(needMax);
                needMin = Math.abs(needMin);
                WeatherLogger.logDebug(TAG, "结果:" + String.valueOf(needMax) + "," + "today:" + todayMax + todayMin
                        + ",nextday:" + tomorrowMax + tomorrowMin + ",needMin:" + String.valueOf(needMin));
                WeatherLogger.logDebug(TAG, "needMax:" + needMax + ",needMin:" + needMin);
                // Example: today 20/10 and tomorrow 26/12 give needMax 6 and needMin 2. This
                // branch picks the rising text, formatted with 6.0, and sets temperatureChange to
                // 6; the combined check below is skipped because needMin is under 4.
                if (needMax >= 4) {
                    if (tomorrowMax > todayMax) {
                        WeatherLogger.logDebug(TAG, "升温了");
                        String maxValue = mContext.getString(R.string.weather_msg_up_one);
                        needStr = String.format(maxValue, Math.abs(tomorrowMax - todayMax));
                        setTemperatureChange((int) Math.abs(tomorrowMax - todayMax));
                    } else if (tomorrowMax < todayMax) {
                        WeatherLogger.logDebug(TAG, "降温了");
                        String maxValue = mContext.getString(R.string.weather_msg_down_one);
                        needStr = String.format(maxValue, Math.abs(tomorrowMax - todayMax));
                        setTemperatureChange((int) Math.abs(tomorrowMax - todayMax));
                    }
                } else if (needMin >= 4) {
                    if (tomorrowMin > todayMin) {
                        WeatherLogger.logDebug(TAG, "升温了");
                        String minValue = mContext.getString(R.string.weather_msg_up_one);
                        needStr = String.format(minValue, Math.abs(tomorrowMin - todayMin));
                        setTemperatureChange((int) Math.abs(tomorrowMin - todayMin));
                    } else if (tomorrowMin < todayMin) {
                        WeatherLogger.logDebug(TAG, "降温了");
                        String minValue = mContext.getString(R.string.weather_msg_down_one);
                        needStr = String.format(minValue, Math.abs(tomorrowMin - todayMin));
                        setTemperatureChange((int) Math.abs(tomorrowMin - todayMin));
                    }
                }
                // When both gaps reach 4, this block overrides the text chosen above. If both move
                // the same way, the gap in the highs is quoted; opposite directions give the mixed
                // text. Example: highs going from 20 to 25 and lows from 10 to 5 give 5 and 5 in
                // opposite directions, so the mixed text with temperatureChange 5.
                if (needMax >= 4 && needMin >= 4) {
                    if (tomorrowMax > todayMax && tomorrowMin > todayMin) {
                        WeatherLogger.logDebug(TAG, "升温了");
                        String maxValue = mContext.getString(R.string.weather_msg_up_one);
                        needStr = String.format(maxValue, Math.abs(tomorrowMax - todayMax));
                        setTemperatureChange((int) Math.abs(tomorrowMax - todayMax));
                    } else if (tomorrowMin < todayMin && tomorrowMax < todayMax) {
                        WeatherLogger.logDebug(TAG, "降温了");
                        String maxValue = mContext.getString(R.string.weather_msg_down_one);
                        needStr = String.format(maxValue, Math.abs(tomorrowMax - todayMax));
                        setTemperatureChange((int) Math.abs(tomorrowMax - todayMax));
                    } else {
                        WeatherLogger.logDebug(TAG, "极端天气");
                        setTemperatureChange((int) Math.abs(tomorrowMax - todayMax));
                        needStr = mContext.getString(R.string.weather_msg_down_up);
                    }
                }
                WeatherLogger.logDebug(TAG, "needStr:" + needStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needStr;
    }

    private String dummyTitle = "DUMMY_TITLE";

    /**
     * Inflates a layout chosen by style and push type and fills it from whichever of location,
     * condition and forecast is non-null. Unless secondaryText is "-1", it then posts the result
     * as notification 100 and broadcasts the post.
     */
    private void showNotification(Location location, CurrentCondition condition, Forecast forecast) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.nofication_icon);
        int layoutID = R.layout.dap_weather_notification_dark;
        int notificationStyle = SharedPrefsUtils.getNotificationStyle(mContext);
        // White style uses the white layout for types "1" and "3" and dark_3 for anything else,
        // including "2"; every other style uses the dark layout.
        if (notificationStyle == DapWeatherNotification.NOTIFICATIONSTYLE_WHITE) {
            if ("3".equals(pushType) || "1".equals(pushType)) {
                layoutID = R.layout.dap_weather_notification_white;
                notificationViews = new RemoteViews(mContext.getPackageName(), layoutID);
            } else {
                layoutID = R.layout.dap_weather_notification_dark_3;
                notificationViews = new RemoteViews(mContext.getPackageName(), layoutID);
            }
        } else {
            notificationViews = new RemoteViews(mContext.getPackageName(), layoutID);
        }
        builder.setContent(notificationViews);
        // A click sends a broadcast to HandleBroadCastReciver carrying pushType under
        // DapWeatherActivity.jumpExtraKey.
        Intent intent = new Intent(mContext, HandleBroadCastReciver.class);
        intent.setAction("com.calsalin.weather.broadcast");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DapWeatherActivity.jumpExtraKey, pushType);
        WeatherLogger.logDebug(TAG, "isPushNextDayWeather:" + pushType);
        // The fixed request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each post
        // replaces its extras and a click carries the latest pushType.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 2,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationViews.setOnClickPendingIntent(layoutID, pendingIntent);
        if (location != null) {
            String localizedName = location.getLocalizedName();
            // Falls back to the English name only when the localized one is empty; if both are
            // empty, the layout's own text stays.
            if (!TextUtils.isEmpty(localizedName)) {
                notificationViews.setTextViewText(R.id.dap_weather_notification_local_tv, localizedName);
            } else {
                String englishName = location.getEnglishName();
                if (!TextUtils.isEmpty(englishName)) {
                    notificationViews.setTextViewText(R.id.dap_weather_notification_local_tv, englishName);
                }
            }
        }
        if (condition != null) {
            String weatherText = condition.getWeatherText();
            if (!TextUtils.isEmpty(weatherText)) {
                notificationViews.setTextViewText(R.id.dap_weather_notification_cloudy_tv, weatherText);
            }
            int weatherIcon = condition.getWeatherIcon();
            // An icon of 0 and an epoch time of 0 are treated as absent and leave their views
            // unchanged.
            if (weatherIcon != 0) {
                Bitmap bitmap = WeatherUtils2.getWeatherIconBitmap(mContext, weatherIcon);
                if (bitmap != null) {
                    notificationViews.setImageViewBitmap(R.id.dap_weather_notification_icon_iv, bitmap);
                }
            }
            int epochTime = condition.getEpochTime();
            if (0 != epochTime) {
                String dateString = String.valueOf(epochTime);
                dateString = WeatherUtils2.formatEpochTime(dateString);
                notificationViews.setTextViewText(R.id.dap_weather_notification_date_desc_tv, dateString);
            }
            CurrentConditionsWind wind = condition.getWind();
            if (wind != null) {
                // Metric speed is converted by WeatherUtils2.toMph and shown with an "mph" suffix.
                // The north-pointing wind_n arrow is rotated by the angle WeatherUtils2 derives
                // from the English direction.
                int metricSpeed = wind.getSpeed().getMetric().getValue();
                notificationViews.setTextViewText(R.id.dap_weather_notification_wind_tv, WeatherUtils2.toMph(metricSpeed) + "mph");
                String windEngDirection = wind.getDirection().getEnglish();
                Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.wind_n)).getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(WeatherUtils2.getWindDirectionAngle(windEngDirection));
                Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                notificationViews.setImageViewBitmap(R.id.dap_weather_notification_temperature_iv, sourceBitmap);
            }
        }
        if (forecast != null) {
            ForecastsDailyForecasts[] forecasts = forecast.getDailyForecasts();
            if (forecasts.length > 0) {
                ForecastsDailyForecasts currentForecast = null;
                // Type "3" shows tomorrow (index 1) and replaces the current-conditions icon with
                // tomorrow's day icon. If only one day exists, or for any other type, today (index
                // 0) is shown.
                if ("3".equals(pushType) && forecasts.length > 1) {
                    currentForecast = forecasts[1];
                    notificationViews.setTextViewText(R.id.dap_weather_notification_info_tv,
                            mContext.getResources().getString(R.string.weather_notifaction_info_next_day));
                    Bitmap bitmap = WeatherUtils2.getWeatherIconBitmap(mContext, currentForecast.getDay().getIcon());
                    if (bitmap != null) {
                        notificationViews.setImageViewBitmap(R.id.dap_weather_notification_icon_iv, bitmap);
                    }
                } else {
                    currentForecast = forecasts[0];
                    notificationViews.setTextViewText(R.id.dap_weather_notification_info_tv,
                            mContext.getResources().getString(R.string.weather_notifaction_info));
                }
                if (currentForecast != null) {
                    ForecastsDailyForecastsTemperature temperature = currentForecast.getTemperature();
                    if (temperature != null) {
                        // 最高值°/最低值°
                        String temStrings = String.valueOf(WeatherUtils2.convertUnit(temperature.getMaximum().getValue())) + "°/"
                                + String.valueOf(WeatherUtils2.convertUnit(temperature.getMinimum().getValue())) + "°";
                        notificationViews.setTextViewText(R.id.dap_weather_notification_temperature_tv, temStrings);
                    }
                    ForecastsDailyForecastsDay day = currentForecast.getDay();
                    if (day != null) {
                        // Rain is the daytime value converted by WeatherUtils2.convertRainfall and
                        // shown with an "mm" suffix.
                        String rainStr = String.valueOf(WeatherUtils2.convertRainfall(day.getRain().getValue())) + "mm";
                        notificationViews.setTextViewText(R.id.dap_weather_notification_rain_tv, rainStr);
                    }
                }
            }
        }
        // The change text is used only for type "2" with a non-empty sentence; otherwise the
        // default block is shown and the text block is hidden.
        if (!TextUtils.isEmpty(secondaryText) && "2".equals(pushType)) {
            //升降温文案
            if (notificationStyle == DapWeatherNotification.NOTIFICATIONSTYLE_WHITE) {
                int change = getTemperatureChange();
                // In white style nothing is written when temperatureChange is 0, so the layout's
                // defaults remain.
                if (change > 0) {
                    notificationViews.setTextViewText(R.id.dap_weather_notification_updown_temperature_tv, String.valueOf(change) + "°");
                    notificationViews.setTextViewText(R.id.dap_weather_notification_two_text_tv, secondaryText);
                }
            } else {
                // Other styles write the sentence and swap the two blocks so that the text block
                // replaces the default one.
                notificationViews.setTextViewText(R.id.dap_weather_notification_two_text_tv, secondaryText);
                notificationViews.setViewVisibility(R.id.dap_weather_notification_two_customer_rl, View.GONE);
                notificationViews.setViewVisibility(R.id.dap_weather_notification_two_text_ll, View.VISIBLE);
            }

        } else {
            notificationViews.setViewVisibility(R.id.dap_weather_notification_two_customer_rl, View.VISIBLE);
            notificationViews.setViewVisibility(R.id.dap_weather_notification_two_text_ll, View.GONE);
        }
        // "-1" is the marker loadAndNotify stores when a type "2" check found no change; in that
        // case nothing is posted or broadcast.
        if (!"-1".equals(secondaryText)) {
            DapWeatherNotification instance = DapWeatherNotification.getInstance(mContext);
            DapWeatherNotification.WeatherNotificationListener mWeatherListener = instance.mWeatherListener;
            if (mWeatherListener != null) {
                // The listener receives pushType parsed as an int. An empty or non-numeric type
                // skips the call but does not stop the post.
                if (!TextUtils.isEmpty(pushType)) {
                    try {
                        mWeatherListener.onShow(Integer.parseInt(pushType));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                WeatherLogger.logDebug(TAG, "weatherlistener onShow is null");
            }
            boolean isOngoing = SharedPrefsUtils.isNotificationOngoing(mContext);
            builder.setOngoing(isOngoing);
            builder.setPriority(Notification.PRIORITY_MAX);
            NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Post time in whole seconds since the epoch, saved to preferences and sent in the
            // broadcast below.
            int cancelTime = (int) (System.currentTimeMillis() / 1000);
            SharedPrefsUtils.setPushCancelTime(mContext, cancelTime);
            Notification notification = builder.build();
            // Auto-cancel applies only when the stored ongoing flag is off and the auto-cancel
            // preference is on.
            if (!SharedPrefsUtils.isNotificationOngoing(mContext) && SharedPrefsUtils.isNotificationAutoCancel(mContext)) {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            // The ID is fixed at 100, so each post replaces the previous one;
            // cancelForeignNotification cancels the same ID.
            notifyManager.notify(100, notification);
            WeatherLogger.logDebug(TAG, "发送广播");
            // Announces the post on the shared action with the post time, this package name and
            // the push type, so a receiver can tell another package's posts from its own.
            Intent cancelIntent = new Intent("com.calsalin.weather.broadcast");
            cancelIntent.putExtra("cancel", cancelTime);
            cancelIntent.putExtra("notification_pkg", mContext.getPackageName());
            cancelIntent.putExtra(DapWeatherActivity.jumpExtraKey, pushType);
            mContext.sendBroadcast(cancelIntent);
        }

    }

    /**
     * Fetches current conditions and then, inside that callback, a 10-day daily forecast for the
     * location key. Nothing is posted if the conditions list is null or empty, or if the forecast
     * is null. The branch taken depends on pushType as it stands when the forecast arrives.
     */
    private void loadAndNotify(final Location location, final String key) {
        try {
            WeatherCache weatherCache = WeatherCache.getInstance(mContext);
            weatherCache.fetchCurrentConditions(key, new WeatherCache.ListCallback<CurrentCondition>() {
                @Override
                public void onResult(List<CurrentCondition> currentConditionList) {
                    if (currentConditionList != null && currentConditionList.size() > 0) {
                        CurrentCondition currentCondition = currentConditionList.get(0);
                        if (currentCondition != null) {
                            try {
                                WeatherCache weatherCache = WeatherCache.getInstance(mContext);
                                weatherCache.fetchDailyForecast(key, "10", new WeatherCache.ResultCallback<Forecast>() {
                                    @Override
                                    public void onResult(Forecast forecast) {
                                        if (forecast != null) {
                                            // Type "2" compares days 0 and 1. The sentence becomes
                                            // secondaryText and is posted only when non-empty;
                                            // otherwise "-1" is stored and nothing is shown.
                                            if ("2".equals(pushType)) {
                                                if (forecast != null) {
                                                    ForecastsDailyForecasts[] dailyForecasts = forecast.getDailyForecasts();
                                                    if (dailyForecasts != null) {
                                                        ForecastsDailyForecasts todayForecasts = dailyForecasts[0];
                                                        ForecastsDailyForecasts nextForecasts = dailyForecasts[1];
                                                        String message = buildTemperatureMessage(todayForecasts, nextForecasts);
                                                        if (!TextUtils.isEmpty(message)) {
                                                            secondaryText = message;
                                                            WeatherLogger.logDebug(TAG, "notification_升降温已经推送_lift:" + message);
                                                            postNotification(location, currentCondition, forecast);
                                                        } else {
                                                            WeatherLogger.logDebug(TAG, "不需要升降温推送");
                                                            secondaryText = "-1";
                                                        }
                                                        // The push is marked as sent and tracked even when
                                                        // no sentence was produced; in that case the empty
                                                        // message goes to Analytics.
                                                        SharedPrefsUtils.setPushLift(mContext, "1");
                                                        Analytics.trackPush(mContext, "2", message);
                                                    }
                                                }
                                            } else {
                                                // Cleared so that a stale sentence or "-1" from an
                                                // earlier type "2" run cannot reach
                                                // showNotification.
                                                secondaryText = "";
                                                if ("3".equals(pushType)) {
                                                    // Type "3" posts only when the forecast has at least
                                                    // one day. Type "1" posts without that check, and
                                                    // any other type posts nothing.
                                                    if (forecast != null && forecast.getDailyForecasts().length > 0) {
                                                        WeatherLogger.logDebug(TAG, "notification_第二天天气通知已经推送");
                                                        SharedPrefsUtils.setPushNextDay(mContext, "1");
                                                        Analytics.trackPush(mContext, "3");
                                                        postNotification(location, currentCondition, forecast);

                                                    }
                                                } else if ("1".equals(pushType)) {
                                                    WeatherLogger.logDebug(TAG, "notification_当日天气通知已经推送");
                                                    SharedPrefsUtils.setPushToday(mContext, "1");
                                                    Analytics.trackPush(mContext, "1");
                                                    postNotification(location, currentCondition, forecast);
                                                }
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single path by which loadAndNotify posts; it delegates straight to showNotification.
     */
    private void postNotification(Location location, CurrentCondition currentCondition, Forecast forecast) {
        showNotification(location, currentCondition, forecast);
    }

    public int getTemperatureChange() {
        return temperatureChange;
    }

    public void setTemperatureChange(int temperatureChange) {
        this.temperatureChange = temperatureChange;
    }

    /**
     * Cancels notification 100 only when intentPkg is non-empty and differs from this package. An
     * empty or matching name leaves the notification in place, so a package's own broadcast never
     * removes it.
     */
    public void cancelForeignNotification(Context context, String intentPkg) {
        NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean equalPkg = mContext.getPackageName().equals(intentPkg);
        WeatherLogger.logDebug(TAG, "包名是不是相同:" + equalPkg);
        if (!TextUtils.isEmpty(intentPkg) && !intentPkg.equals(mContext.getPackageName())) {
            WeatherLogger.logDebug(TAG, "包名不相同关闭通知栏:" + "intentPkg:" + intentPkg + ","
                    + "my:" + mContext.getPackageName());
            notifyManager.cancel(100);
        }
    }

    /**
     * Entry point for a push: stores the type in pushType, then continues only if both stored
     * coordinates are non-empty. The first location returned is used, and its key is saved through
     * SharedPrefsUtils before the weather is loaded.
     */
    public void refreshNotification(String type) {
        pushType = type;
        String latitude = SharedPrefsUtils.getLatitude(mContext);
        String longitude = SharedPrefsUtils.getLongitude(mContext);
        WeatherLogger.logDebug(TAG, "latitude:" + latitude);
        WeatherLogger.logDebug(TAG, "longitude:" + longitude);
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            try {
                WeatherCache weatherCache = WeatherCache.getInstance(mContext);
                weatherCache.fetchLocation(latitude, longitude, new WeatherCache.ListCallback<Location>() {
                    @Override
                    public void onResult(List<Location> locations) {
                        if (locations != null && locations.size() > 0) {
                            Location location = locations.get(0);
                            if (location != null) {
                                final String key = location.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    SharedPrefsUtils.setLocationKey(mContext, key);
                                    loadAndNotify(location, key);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while starting the location request land here; they are
                // reported to Analytics under the notification page id.
                e.printStackTrace();
                Analytics.trackError(mContext, Analytics.PageId.NOTIFICATION, e.getMessage());
            }

        }
    }

    /**
     * Cancels every notification of this app, not only ID 100, and does nothing when isClear is
     * false.
     */
    public void clearNotifications(boolean isClear) {
        if (isClear) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Closes the notification shade by calling the status bar service's collapse method through
     * reflection: "collapse" up to API 16 and "collapsePanels" after. Any failure, such as the
     * method not being found, is printed and ignored.
     */
    public void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            int currentApiVersion = Build.VERSION.SDK_INT;
            Method collapse;
            if (currentApiVersion <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
