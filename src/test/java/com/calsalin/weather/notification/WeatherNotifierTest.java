/*
 * Tests the notifier against a local replacement server. setUp drops the singletons and registers
 * a listener that records each clicked type. One test posts notification 100, sends its content
 * intent and checks the click, the landing activity and its extra. It then shows that the cancel
 * broadcast is ignored when it names this package and removes the notification when it names
 * another. The other test calls the private message builder by reflection with pairs of daily
 * temperatures and checks the resulting text and the stored change.
 */
package com.calsalin.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.weather.storage.WeatherCache;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.WeatherTests;
import com.calsalin.weather.base.AppConfig;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
// The SDK alone: the app's start registers its receiver too, and the host hands an explicit
// broadcast to both registrations.
@Config(application = Application.class)
public class WeatherNotifierTest {

    private Application app;
    private final List<Integer> clicked = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        WeatherTests.resetSingletons(DatabaseHelper.class, WeatherCache.class,
                WeatherNotifier.class, DapWeatherNotification.class);
        app = RuntimeEnvironment.getApplication();
        // The listener is set on a fresh notification singleton, so only this test's clicks reach
        // the list.
        DapWeatherNotification.getInstance(app).setNotificationClickListener(
                new DapWeatherNotification.WeatherNotificationListener() {
                    @Override
                    public void onShow(int type) {
                    }

                    @Override
                    public void onClick(int type) {
                        clicked.add(type);
                    }
                });
    }

    @Test
    public void aClickOpensTheLandingPageAndAForeignBroadcastCancels() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            // The SDK's base URL points at the local server, so refreshNotification fetches its
            // data from there.
            AppConfig.weatherBaseUrl = server.baseUrl();
            SharedPrefsUtils.setLatitude(app, "51.5");
            SharedPrefsUtils.setLongitude(app, "-0.1");
            NotificationManager manager =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            WeatherNotifier.getInstance(app).refreshNotification("3");
            // The refresh answers asynchronously, so the test polls with real sleeps until
            // notification 100 has been posted.
            WeatherTests.idleUntil(() -> shadowOf(manager).getNotification(100) != null);
            Notification notification = shadowOf(manager).getNotification(100);

            // The content intent reaches the click listener with type 3, the value passed to
            // refreshNotification. It also starts the landing activity with "3" as its jump extra.
            notification.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(3), clicked);
            Intent landing = shadowOf(app).getNextStartedActivity();
            assertEquals(DapWeatherActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals("3", landing.getStringExtra(DapWeatherActivity.jumpExtraKey));

            // A broadcast carrying this app's own package leaves notification 100 in place. One
            // carrying another package cancels it.
            app.sendBroadcast(new Intent("com.calsalin.weather.broadcast")
                    .putExtra("notification_pkg", app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shadowOf(manager).getNotification(100));
            app.sendBroadcast(new Intent("com.calsalin.weather.broadcast")
                    .putExtra("notification_pkg", "com.example.other"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(manager).getNotification(100));
        } finally {
            server.stop();
        }
    }

    private String message(WeatherNotifier notifier, int todayMax, int todayMin, int nextMax,
                           int nextMin) throws Exception {
        // buildTemperatureMessage is private, so it is reached by reflection. Each call passes the
        // first day's forecast and then the next day's.
        Method build = WeatherNotifier.class.getDeclaredMethod("buildTemperatureMessage",
                ForecastsDailyForecasts.class, ForecastsDailyForecasts.class);
        build.setAccessible(true);
        return (String) build.invoke(notifier, day(todayMax, todayMin), day(nextMax, nextMin));
    }

    private static ForecastsDailyForecasts day(int max, int min) {
        // The JSON carries only Temperature.Maximum.Value and Temperature.Minimum.Value, which
        // Gson fills into the forecast object.
        return new Gson().fromJson("{\"Temperature\":{\"Maximum\":{\"Value\":" + max
                + "},\"Minimum\":{\"Value\":" + min + "}}}", ForecastsDailyForecasts.class);
    }

    @Test
    public void temperatureChangeMessageRules() throws Exception {
        WeatherNotifier notifier = WeatherNotifier.getInstance(app);
        // With today at 20/10, the pairs give these results: 25/12 gives "up 5" with a stored
        // change of 5; 21/5 gives "down 5"; 26/18 gives "up 6"; 16/2 gives "down 4"; 25/5 gives
        // the resource string; 23/7 gives an empty string and a change of 0.
        assertEquals("Warmer tomorrow: up 5°", message(notifier, 20, 10, 25, 12));
        assertEquals(5, notifier.getTemperatureChange());
        assertEquals("Colder tomorrow: down 5°", message(notifier, 20, 10, 21, 5));
        assertEquals("Warmer tomorrow: up 6°", message(notifier, 20, 10, 26, 18));
        assertEquals("Colder tomorrow: down 4°", message(notifier, 20, 10, 16, 2));
        assertEquals(app.getString(com.calsalin.weather.R.string.weather_msg_down_up),
                message(notifier, 20, 10, 25, 5));
        assertEquals("", message(notifier, 20, 10, 23, 7));
        assertEquals(0, notifier.getTemperatureChange());
    }
}
