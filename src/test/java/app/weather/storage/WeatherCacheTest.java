/*
 * Runs WeatherCache against the test weather server under Robolectric. `await` turns each
 * callback-based fetch into a returned value. The tests cover three things. First, location,
 * current-condition and forecast replies are parsed into beans and written to the database.
 * Second, an unknown key yields an empty list or null and stores nothing. Third,
 * WeatherCacheStore's expiry deletes drop rows only when the cutoff lies after their time.
 */
package app.weather.storage;

import static com.calsalin.weather.WeatherTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.WeatherServerTestBase;
import com.calsalin.weather.WeatherTests;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.locations.Location;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest extends WeatherServerTestBase {

    private Context context;
    private WeatherCache cache;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The cache is a singleton per process, so every test uses the same instance and database.
        cache = WeatherCache.getInstance(context);
    }

    @Test
    public void locationConditionsAndForecastArriveParsedAndStored() {
        // `cb::onResult` adapts the test callback to the fetch's listener type. For the forecast,
        // cb is passed directly.
        List<Location> locations = await(cb -> cache.fetchLocation("35.6", "139.8", cb::onResult));
        assertEquals("226396", locations.get(0).getKey());
        assertEquals("Tokyo", locations.get(0).getLocalizedName());
        // This second location is fetched so the store holds two rows. Later checks rely on that.
        List<Location> sydney = await(cb -> cache.fetchLocation("-33", "150", cb::onResult));
        assertEquals("22889", sydney.get(0).getKey());

        List<CurrentCondition> conditions =
                await(cb -> cache.fetchCurrentConditions("226396", cb::onResult));
        CurrentCondition now = conditions.get(0);
        assertEquals("Partly sunny", now.getWeatherText());
        assertEquals(3, now.getWeatherIcon());
        assertEquals(11.6, now.getTemperature().getMetric().getValue(), 0);
        assertEquals(11, now.getWind().getSpeed().getMetric().getValue());
        assertEquals("N", now.getWind().getDirection().getEnglish());
        assertEquals(52, now.getRelativeHumidity());
        assertTrue(now.getMobileLink().startsWith(server.baseUrl()));
        // The server stamps conditions with the current time. A gap under 60 s shows the epoch
        // field is read in seconds, not milliseconds.
        assertTrue(Math.abs(now.getEpochTime() - System.currentTimeMillis() / 1000) < 60);

        Forecast forecast = await(cb -> cache.fetchDailyForecast("226396", "10", cb));
        ForecastsDailyForecasts[] days = forecast.getDailyForecasts();
        assertEquals(10, days.length);
        assertEquals(13, days[0].getTemperature().getMaximum().getValue(), 0);
        assertEquals(6, days[0].getTemperature().getMinimum().getValue(), 0);
        assertEquals(18, days[7].getDay().getIcon());
        assertEquals(12.0, days[7].getDay().getRain().getValue(), 0);
        // 86,400 s is exactly one day, so consecutive daily entries are one calendar day apart.
        assertEquals(86400, days[1].getEpochDate() - days[0].getEpochDate());

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // The Sydney key comes first even though Tokyo was fetched first. The stored list returns
        // the most recently written location at index 0.
        assertEquals("22889", WeatherCacheStore.queryLocations(context, db).get(0).getKey());
        assertEquals(2, WeatherCacheStore.queryLocations(context, db).size());
        assertEquals("Partly sunny",
                WeatherCacheStore.queryCurrentConditions(context, db).get(0).getWeatherText());
        assertEquals(10, WeatherCacheStore.queryForecast(context, db).getDailyForecasts().length);
    }

    @Test
    public void unknownKeyGivesTheEmptyResult() {
        List<CurrentCondition> conditions = await(cb -> cache.fetchCurrentConditions("1", cb::onResult));
        // Key "1" is unknown to the server. The conditions come back as an empty list and the
        // forecast as null, not as an exception.
        Forecast forecast = await(cb -> cache.fetchDailyForecast("1", "10", cb));
        assertTrue(conditions.isEmpty());
        assertNull(forecast);
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        assertTrue(WeatherCacheStore.queryCurrentConditions(context, db).isEmpty());
        // Nothing is written for an unknown key, so the store stays empty too.
        assertNull(WeatherCacheStore.queryForecast(context, db));
    }

    @Test
    public void expiredRowsAreDeletedByCutoff() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        await(cb -> cache.fetchLocation("51.5", "0", cb::onResult));
        await(cb -> cache.fetchCurrentConditions("328328", cb::onResult));
        // The type argument is spelled out because the result is discarded and cb is passed as is.
        // Nothing else would fix T.
        WeatherTests.<Forecast>await(cb -> cache.fetchDailyForecast("328328", "5", cb));
        long now = System.currentTimeMillis();

        // A cutoff one minute in the past keeps rows written moments ago. One location, one
        // condition and all five forecast days survive.
        WeatherCacheStore.deleteExpiredLocations(db, now - 60000);
        WeatherCacheStore.deleteExpiredConditions(db, now - 60000);
        WeatherCacheStore.deleteExpiredForecasts(db, now - 60000);
        assertEquals(1, WeatherCacheStore.queryLocations(context, db).size());
        assertEquals(1, WeatherCacheStore.queryCurrentConditions(context, db).size());
        assertEquals(5, WeatherCacheStore.queryForecast(context, db).getDailyForecasts().length);

        // A cutoff one second in the future lies after every row's time, so all three tables empty
        // out.
        WeatherCacheStore.deleteExpiredLocations(db, now + 1000);
        WeatherCacheStore.deleteExpiredConditions(db, now + 1000);
        WeatherCacheStore.deleteExpiredForecasts(db, now + 1000);
        assertTrue(WeatherCacheStore.queryLocations(context, db).isEmpty());
        assertTrue(WeatherCacheStore.queryCurrentConditions(context, db).isEmpty());
        assertNull(WeatherCacheStore.queryForecast(context, db));
    }
}
