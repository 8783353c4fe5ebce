/*
 * Drives the weather service's push check by hand at chosen local times, against the replacement
 * server that the base class starts. setUp creates the service and destroys it at once, then
 * builds its inner PushTask by reflection and keeps it as a Runnable. Each checkAt call cancels
 * every notification, sets the system clock, runs the task and, when a post is expected, waits for
 * notification 100. The test walks through one day's morning, midday and evening windows and the
 * next morning. Along the way it changes the closed switch, the style, the ongoing flag and the
 * auto-cancel flag.
 */
package com.calsalin.weather.service;

import static com.calsalin.weather.WeatherTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.calsalin.weather.R;
import com.calsalin.weather.WeatherServerTestBase;
import com.calsalin.weather.WeatherTests;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.notification.DapWeatherNotification;
import com.calsalin.weather.notification.WeatherNotifier;

import java.lang.reflect.Constructor;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weather SDK's classes are instrumented so that they read the clock the test sets. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calsalin.weather")
public class WeatherPushServiceTest extends WeatherServerTestBase {

    private Application app;
    private NotificationManager notifications;
    private DapWeatherNotification settings;
    private final List<Integer> shown = new ArrayList<Integer>();
    private Runnable pushCheck;
    /**
     * Fixed once per test instance, so every checkAt offset counts from the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        // JUnit runs the base class's @Before first, so the database and cache are already reset
        // and the SDK already points at the server. Only the notifier singletons remain to drop
        // here.
        WeatherTests.resetSingletons(WeatherNotifier.class, DapWeatherNotification.class);
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPrefsUtils.setLatitude(app, "40.7");
        SharedPrefsUtils.setLongitude(app, "-74.0");
        settings = DapWeatherNotification.getInstance(app);
        // onShow records each pushed type. Over the first day the expected sequence is 1, 2, 3.
        settings.setNotificationClickListener(new DapWeatherNotification.WeatherNotificationListener() {
            @Override
            public void onShow(int type) {
                shown.add(type);
            }

            @Override
            public void onClick(int type) {
            }
        });
        // The service's own schedule is stopped; the test runs its check at the times it sets.
        WeatherPushService service = Robolectric.buildService(WeatherPushService.class).create()
                .destroy().get();
        // PushTask is an inner class whose constructor takes the enclosing WeatherPushService, so
        // the destroyed service instance serves as its outer object.
        Constructor<?> task = Class.forName(WeatherPushService.class.getName() + "$PushTask")
                .getDeclaredConstructor(WeatherPushService.class);
        task.setAccessible(true);
        pushCheck = (Runnable) task.newInstance(service);
    }

    /** Runs the check at a local time; a posted notification is waited for and returned. */
    private Notification checkAt(int plusDays, int hour, int minute, boolean posts) {
        // Cancelling first means a returned notification can only come from this run, and a null
        // result shows that nothing was posted.
        notifications.cancelAll();
        // The time is built in the default zone. For example, checkAt(0, 7, 45, ...) sets the
        // clock to 07:45 local time today.
        SystemClock.setCurrentTimeMillis(today.plusDays(plusDays).atTime(hour, minute)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        pushCheck.run();
        if (posts) {
            idleUntil(() -> shadowOf(notifications).getNotification(100) != null);
        }
        return shadowOf(notifications).getNotification(100);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pushesEachKindInItsWindowOnceADay() {
        // With notifications closed, 7:40 posts nothing and the push-today marker stays "0".
        settings.setClosedNotification(true);
        assertNull(checkAt(0, 7, 40, false));
        assertEquals("0", SharedPrefsUtils.getPushToday(app));
        settings.setClosedNotification(false);

        // At 7:45 the today kind (type 1) is posted with the dark layout and the ongoing flag. It
        // shows the server's New York forecast: sunny, 15 mph wind, 4°/-2° and 0.0 mm of rain.
        Notification todayPush = checkAt(0, 7, 45, true);
        assertEquals(List.of(1), shown);
        View view = todayPush.contentView.apply(app, null);
        assertEquals(R.layout.dap_weather_notification_dark, todayPush.contentView.getLayoutId());
        assertEquals("New York", text(view, R.id.dap_weather_notification_local_tv));
        assertEquals("Sunny", text(view, R.id.dap_weather_notification_cloudy_tv));
        assertEquals("Today", text(view, R.id.dap_weather_notification_info_tv));
        assertEquals("15mph", text(view, R.id.dap_weather_notification_wind_tv));
        assertEquals("4°/-2°", text(view, R.id.dap_weather_notification_temperature_tv));
        assertEquals("0.0mm", text(view, R.id.dap_weather_notification_rain_tv));
        assertTrue(text(view, R.id.dap_weather_notification_date_desc_tv).length() > 0);
        assertTrue((todayPush.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // 11:00 is expected to post nothing.
        assertNull(checkAt(0, 11, 0, false));

        // At 13:30 the change kind is posted. Its second text line shows the drop for the next day
        // and is made visible.
        Notification change = checkAt(0, 13, 30, true);
        view = change.contentView.apply(app, null);
        assertEquals("Colder tomorrow: down 4°",
                text(view, R.id.dap_weather_notification_two_text_tv));
        assertEquals(View.VISIBLE,
                view.findViewById(R.id.dap_weather_notification_two_text_ll).getVisibility());

        // The style, ongoing and auto-cancel settings apply to the next post: the 20:45 push uses
        // the white layout and has FLAG_AUTO_CANCEL as its only flag.
        settings.setNotificationStyle(DapWeatherNotification.NOTIFICATIONSTYLE_WHITE);
        settings.setOngoing(false);
        settings.setAutoCancel(true);
        Notification nextDay = checkAt(0, 20, 45, true);
        assertEquals(List.of(1, 2, 3), shown);
        assertEquals(R.layout.dap_weather_notification_white, nextDay.contentView.getLayoutId());
        view = nextDay.contentView.apply(app, null);
        assertEquals("Tomorrow", text(view, R.id.dap_weather_notification_info_tv));
        assertEquals("0°/-4°", text(view, R.id.dap_weather_notification_temperature_tv));
        assertEquals(Notification.FLAG_AUTO_CANCEL, nextDay.flags);

        // On the next day, with notifications closed, 7:40 posts nothing and the marker reads "0"
        // again. The stored locations and forecast are also empty. Once notifications are
        // reopened, 7:45 posts again.
        settings.setClosedNotification(true);
        assertTrue(settings.isClosedNotification());
        assertNull(checkAt(1, 7, 40, false));
        assertEquals("0", SharedPrefsUtils.getPushToday(app));
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
        assertTrue(WeatherCacheStore.queryLocations(app, db).isEmpty());
        assertNull(WeatherCacheStore.queryForecast(app, db));
        settings.setClosedNotification(false);
        assertTrue(checkAt(1, 7, 45, true) != null);
    }
}
