/*
 * Starts the location service with GPS enabled and feeds it one simulated fix. The test checks
 * that the coordinates are stored in preferences as strings with three decimals and as a double in
 * LocationData. It also checks that destroying the service sets its isDestory flag.
 */
package com.calsalin.weather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calsalin.weather.base.SharedPrefsUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DapWeatherLocationsServiceTest {

    @Test
    public void storesTheLocationTheDeviceReports() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<DapWeatherLocationsService> service =
                Robolectric.buildService(DapWeatherLocationsService.class).create().startCommand(0, 1);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.71278);
        location.setLongitude(-74.00594);
        shadowOf(manager).simulateLocation(location);
        // The fix reaches the service through the main looper, so idling it lets the listener run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Rounded to three decimals, 40.71278 becomes "40.713" and -74.00594 becomes "-74.006".
        assertEquals("40.713", SharedPrefsUtils.getLatitude(app));
        assertEquals("-74.006", SharedPrefsUtils.getLongitude(app));
        assertEquals(40.71278, LocationData.getInstance().latitude, 0);
        service.destroy();
        assertTrue(DapWeatherLocationsService.isDestory);
    }

    @Test
    public void storesTheLocationWithADotWhereTheLocaleWritesACommaDecimal() {
        Locale locale = Locale.getDefault();
        // Under the German locale, a locale-aware format would write "40,713". The reused
        // assertions demand a dot, and the finally block restores the old default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            storesTheLocationTheDeviceReports();
        } finally {
            Locale.setDefault(locale);
        }
    }
}
