/*
 * Runs as a background service that gathers the device location and passes it to the weather code.
 * On each start it replays the last known fix of every enabled provider and subscribes to updates.
 * Each fix is written to preferences, which WeatherCache.ensureWeatherData reads, to the
 * LocationData singleton, and to LocationManager2 when that exists. Destroying the service removes
 * the subscription and sets isDestory.
 */
package com.calsalin.weather.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherLogger;

/**
 * Asks Android for the device location (last known, then updates) and stores it for the weather
 * requests: latitude and longitude in preferences, LocationData, and LocationManager2's observers.
 */
public class DapWeatherLocationsService extends Service implements LocationListener {
    private static final String TAG = DapWeatherLocationsService.class.getSimpleName();

    /** Set once the service is destroyed; HandleBroadCastReciver reads it. */
    public static boolean isDestory = false;

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is cleared on create so that a recreated service is not seen as destroyed.
        isDestory = false;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Only enabled providers are asked. With none enabled, nothing is stored until a later
            // start.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Updates are requested with a minimum interval of 10 minutes (600000 ms) and a
                // minimum distance of 1000 m.
                locationManager.requestLocationUpdates(provider, 600000L, 1000f, this);
            }
        } catch (SecurityException e) {
            // Without location permission the error is logged and the service still returns
            // START_STICKY.
            WeatherLogger.logError(TAG, "no location permission: " + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Values are stored as strings, so a latitude of 48.8566 becomes "48.8566".
        SharedPrefsUtils.setLatitude(this, String.valueOf(location.getLatitude()));
        SharedPrefsUtils.setLongitude(this, String.valueOf(location.getLongitude()));
        SharedPrefsUtils.setLocationAccuracy(this, String.valueOf(location.getAccuracy()));
        LocationData data = LocationData.getInstance();
        data.latitude = location.getLatitude();
        data.longitude = location.getLongitude();
        // LocationManager2's singleton may not exist yet, so its observers are told only when it
        // does.
        if (LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().publishLocation(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestory = true;
        // Removing the updates means the destroyed service gets no more location callbacks.
        locationManager.removeUpdates(this);
    }
}
