/*
 * Calls DapWeather.init with London coordinates and a placement id, then checks the results. It
 * expects the push and location services to start, the broadcast receiver to be registered and the
 * placement id to be stored. It then waits for the background fetch to write conditions and a
 * forecast and to save the location key.
 */
package com.calsalin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.location.DapWeatherLocationsService;
import com.calsalin.weather.location.LocationManager2;
import com.calsalin.weather.reciver.HandleBroadCastReciver;
import com.calsalin.weather.service.WeatherPushService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DapWeatherTest extends WeatherServerTestBase {

    @Test
    public void initStartsTheServicesRegistersTheReceiverStoresThePidAndFetches() throws Exception {
        // LocationManager2 keeps state from earlier tests, so it is reset before init runs.
        WeatherTests.resetSingletons(LocationManager2.class);
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setLatitude(app, "51.5");
        SharedPrefsUtils.setLongitude(app, "-0.1");

        DapWeather.init(app, 11095);

        ShadowApplication shadow = shadowOf(app);
        Set<String> started = new HashSet<String>();
        // The two service starts are collected into a set. The test does not depend on which
        // service starts first.
        started.add(shadow.getNextStartedService().getComponent().getClassName());
        started.add(shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(Set.of(WeatherPushService.class.getName(),
                DapWeatherLocationsService.class.getName()), started);
        // Any registered HandleBroadCastReciver that listens for the weather broadcast action is
        // enough.
        assertTrue(shadow.getRegisteredReceivers().stream().anyMatch(wrapper ->
                wrapper.broadcastReceiver instanceof HandleBroadCastReciver
                        && wrapper.intentFilter.hasAction("com.calsalin.weather.broadcast")));
        assertEquals(11095, SharedPrefsUtils.getPidResult(app));
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
        // The fetch finishes off the test thread. The loop idles until both tables have rows.
        WeatherTests.idleUntil(() -> WeatherCacheStore.queryForecast(app, db) != null
                && !WeatherCacheStore.queryCurrentConditions(app, db).isEmpty());
        // 328328 is the location key the server returns for these London coordinates, and init
        // stores it.
        assertEquals("328328", SharedPrefsUtils.getLocationKey(app));
    }
}
