/*
 * Fetches locations, current conditions and daily forecasts from the weather service over HTTP on
 * one background thread, saves each usable answer into the SQLite cache, and posts the result to
 * the main thread. All requests run one after another on a single executor, so each request and
 * its store finish before the next task starts. get builds the URL and parses the JSON, store
 * writes through WeatherCacheStore, and answer delivers on the main looper. ensureWeatherData
 * chains them: first the location, then current conditions and a ten-day forecast for its key.
 */
package app.weather.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsalin.weather.base.AppConfig;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the weather service (AppConfig.weatherBaseUrl) off the main thread, stores each answer
 * through WeatherCacheStore and hands it to the callback on the main thread. A failed call
 * answers an empty list or null.
 */
public class WeatherCache {

    private static final String TAG = WeatherCache.class.getSimpleName();

    /**
     * fetchLocation and fetchCurrentConditions always pass a new list, which is empty when the
     * request or the parse failed and is never null.
     */
    public interface ListCallback<T> {
        void onResult(List<T> list);
    }

    /**
     * fetchDailyForecast passes null when the request failed or the answer had no daily forecasts.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private static WeatherCache instance;

    private final Context context;
    /**
     * With a single thread, requests and database writes run in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    private WeatherCache(Context context) {
        this.context = context;
    }

    public static synchronized WeatherCache getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means this long-lived singleton holds no Activity.
            instance = new WeatherCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The city nearest to a latitude and longitude. */
    public void fetchLocation(final String latitude, final String longitude,
                              final ListCallback<Location> callback) {
        executor.execute(() -> {
            // For example, latitude "48.85" and longitude "2.35" give the path
            // "...search?q=48.85,2.35", to which get appends "&apikey=".
            Location location = get("locations/v1/cities/geoposition/search?q=" + latitude + ","
                    + longitude, Location.class);
            List<Location> list = new ArrayList<Location>();
            // An answer without a key is neither stored nor returned, because that key becomes the
            // row's location_key and part of the later requests' paths.
            if (location != null && location.getKey() != null) {
                store(DatabaseHelper.TABLE_LOCATIONS, location.getKey(), location);
                list.add(location);
            }
            answer(callback::onResult, list);
        });
    }

    public void fetchCurrentConditions(final String key, final ListCallback<CurrentCondition> callback) {
        executor.execute(() -> {
            // The service answers with an array. Only its first element is cached under the
            // location key, while the callback gets all of them.
            CurrentCondition[] conditions = get("currentconditions/v1/" + key + "?details=true",
                    CurrentCondition[].class);
            List<CurrentCondition> list = new ArrayList<CurrentCondition>();
            if (conditions != null && conditions.length > 0) {
                store(DatabaseHelper.TABLE_CONDITIONS, key, conditions[0]);
                list.addAll(Arrays.asList(conditions));
            }
            answer(callback::onResult, list);
        });
    }

    /** The daily forecast of the next days (the service offers 1, 5, 10 or 15). */
    public void fetchDailyForecast(final String key, final String days,
                                   final ResultCallback<Forecast> callback) {
        executor.execute(() -> {
            Forecast forecast = get("forecasts/v1/daily/" + days + "day/" + key
                    + "?details=true&metric=true", Forecast.class);
            // A forecast with no DailyForecasts is treated like a failed call: it is not stored,
            // and the callback gets null.
            if (forecast != null && forecast.getDailyForecasts() != null) {
                store(DatabaseHelper.TABLE_FORECASTS, key, forecast);
            } else {
                forecast = null;
            }
            answer(callback::onResult, forecast);
        });
    }

    /** Refreshes the cached weather of the stored latitude and longitude. */
    public void ensureWeatherData() {
        String latitude = SharedPrefsUtils.getLatitude(context);
        String longitude = SharedPrefsUtils.getLongitude(context);
        // Nothing happens until a latitude and longitude are stored, for example by
        // DapWeatherLocationsService.onLocationChanged.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        // The nested fetches are submitted from this main-thread callback, so they queue on the
        // executor after the location request has finished. Their callbacks are empty because only
        // the cached rows matter here.
        fetchLocation(latitude, longitude, locations -> {
            if (!locations.isEmpty()) {
                String key = locations.get(0).getKey();
                SharedPrefsUtils.setLocationKey(context, key);
                fetchCurrentConditions(key, conditions -> { });
                fetchDailyForecast(key, "10", forecast -> { });
            }
        });
    }

    private <T> T get(String path, Class<T> type) {
        // The API key is joined with '&' when the path already has a query and with '?' otherwise;
        // "currentconditions/v1/123?details=true" gets "&apikey=".
        String url = AppConfig.weatherBaseUrl + path + (path.contains("?") ? "&" : "?")
                + "apikey=" + AppConfig.weatherApiKey;
        // try-with-resources closes the response on every path, including a failed HTTP status and
        // a parse error.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                WeatherLogger.logError(TAG, "HTTP " + response.code() + " for " + path);
                return null;
            }
            return gson.fromJson(response.body().charStream(), type);
        } catch (Exception e) {
            WeatherLogger.logErrorWithThrowable(TAG, "request failed: " + path, e);
            return null;
        }
    }

    /**
     * A failed write is logged and swallowed, so the callback still receives the fetched data.
     */
    private void store(String table, String key, Object bean) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            WeatherCacheStore.save(db, table, key, bean);
        } catch (Exception e) {
            WeatherLogger.logErrorWithThrowable(TAG, "store failed: " + table, e);
        }
    }

    private <T> void answer(final ResultCallback<T> callback, final T result) {
        // Callbacks run on the main looper, so callers may update views inside them.
        mainHandler.post(() -> callback.onResult(result));
    }
}
