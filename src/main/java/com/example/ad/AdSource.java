/*
 * Holds global ad settings in mutable static fields and initializes the ad SDKs and the optional
 * weather module at startup. init passes the text of the json.txt asset to DuAdNetwork, and only a
 * positive weatherId turns on the weather notification.
 */
package com.example.ad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calsalin.weather.DapWeather;
import com.calsalin.weather.notification.DapWeatherNotification;
import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AdSource {
    public static boolean adsEnabled = true;
    public static boolean initialized = true;
    /**
     * Network code that AdProvider maps to its wrappers; 3 by default.
     */
    public static long adSource = 3L;

    /**
     * Alternates between 3 and 2. Any other code, such as 1, moves to 2.
     */
    public static final long getNextAdSource() {
        if (adSource == 3L) {
            return 2L;
        } else if (adSource == 2L) {
            return 3L;
        } else {
            return 2L;
        }
    }

    /**
     * Reads the whole asset in 4 KB chunks and decodes it with the platform default charset. On an
     * IOException it logs the error and returns whatever bytes were read before the failure.
     */
    private static String readConfigJson(Context context) {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(context.getAssets().open("json.txt"));
            int length;
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = bufferedInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return outputStream.toString();
    }

    public static void init(Context context, String admobAppId, Application application, int weatherId) {
        // The Mobile Ads SDK is initialized first, then DuAdNetwork receives the asset text as its
        // configuration.
        MobileAds.initialize(context, admobAppId);
        DuAdNetwork.init(context, readConfigJson(context));
        // With a weatherId of 0 or below, the weather module is skipped entirely.
        if (weatherId > 0) {
            DapWeather.init(application, weatherId);
            DapWeatherNotification notification = DapWeatherNotification.getInstance(application.getApplicationContext());
            notification.setOngoing(true);
            notification.setPushElevatingTemperature(true);
            notification.setPushTodayTomorrowWeather(true);
            notification.setAutoCancel(true);
            // The listener only logs clicks and shows.
            notification.setNotificationClickListener(new DapWeatherNotification.WeatherNotificationListener() {
                @Override
                public void onClick(int weatherType) {
                    Log.e("ADConfig", "onClick weatherType:" + weatherType);
                }

                @Override
                public void onShow(int weatherType) {
                    Log.e("ADConfig", "onShow weatherType:" + weatherType);
                }
            });
        }
    }
}
