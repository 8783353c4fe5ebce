/*
 * Drives DapWeatherActivity under Robolectric against the test weather server, with Tokyo
 * coordinates. It checks the weather shown from a live fetch and from the cache with no network,
 * along with the link click. It also checks which placement ids fill the ad card and how install
 * and content ads wrap it. setUp resets singletons and initialises the ad network before each
 * test.
 */
package com.calsalin.weather;

import static com.calsalin.weather.WeatherTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.weather.storage.WeatherCache;

import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.floatdisplay.FloatHelperManager;
import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import monitor.AppChangeMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DapWeatherActivityTest extends WeatherServerTestBase {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // These singletons keep polling and listener state across tests. Resetting them stops one
        // test's state from reaching the next.
        WeatherTests.resetSingletons(FloatHelperManager.class, AppChangeMonitor.class);
        app = RuntimeEnvironment.getApplication();
        // This is the default null ad configuration. The ad tests re-initialise with "{}".
        DuAdNetwork.init(app, null);
        SharedPrefsUtils.setLatitude(app, "35.68");
        SharedPrefsUtils.setLongitude(app, "139.69");
    }

    private String text(DapWeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertTokyoWeatherShown(DapWeatherActivity activity) {
        assertEquals("Tokyo", text(activity, R.id.dap_weather_layout_city_tv));
        // The stored temperature is 11.6, which shows rounded as 12°.
        assertEquals("12°", text(activity, R.id.dap_weather_layout_weather_temp_text_tv));
        assertEquals("N", text(activity, R.id.dap_weather_layout_wind_text_tv));
        assertEquals("7mph", text(activity, R.id.dap_weather_layout_windgs_text_tv));
        assertEquals("52%", text(activity, R.id.dap_weather_layout_relativeHumidity_text_tv));
        assertEquals("Partly sunny", text(activity, R.id.dap_weather_layout_weather_text_tv));
        // Tokyo is UTC+9. From 06:00 to 17:59 local time the day colour is expected, otherwise the
        // night colour. This keeps the check true at any time the test runs.
        int hour = OffsetDateTime.now(ZoneOffset.ofHours(9)).getHour();
        int background = hour >= 6 && hour < 18 ? R.color.weather_act_day_bg_color
                : R.color.weather_act_night_bg_color;
        assertEquals(activity.getResources().getColor(background), ((ColorDrawable) activity
                .findViewById(R.id.dap_weather_layout_main_rl).getBackground()).getColor());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.dap_weather_layout_weather_listview);
        // The first row of the forecast list must hold six child views.
        assertEquals(6, ((ViewGroup) list.getChildAt(0)).getChildCount());
    }

    @Test
    public void showsTheWeatherFromTheNetworkAndOpensItsLink() {
        DapWeatherActivity activity = Robolectric.setupActivity(DapWeatherActivity.class);
        View city = activity.findViewById(R.id.dap_weather_layout_city_tv);
        // The fetch runs asynchronously, and the city view only becomes visible once data arrives.
        // The loop idles until then.
        WeatherTests.idleUntil(() -> city.getVisibility() == View.VISIBLE);
        assertTokyoWeatherShown(activity);

        activity.findViewById(R.id.dap_weather_layout_jump_rl).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The click should open a browser intent whose URL comes from the fetched conditions, so
        // it starts with the test server's address.
        assertTrue(browser.getDataString().startsWith(server.baseUrl() + "en/jp/tokyo/"));
    }

    @Test
    public void showsTheCachedWeatherWithoutNetwork() {
        WeatherCache cache = WeatherCache.getInstance(app);
        await(cb -> cache.fetchLocation("35.68", "139.69", cb::onResult));
        await(cb -> cache.fetchCurrentConditions("226396", cb::onResult));
        WeatherTests.<Forecast>await(cb -> cache.fetchDailyForecast("226396", "10", cb));
        // The cache is filled first, then the network is removed. The activity can only show the
        // stored rows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        DapWeatherActivity activity = Robolectric.setupActivity(DapWeatherActivity.class);
        // There is no idling before the checks: the cached weather is already on screen when
        // setupActivity returns.
        assertTokyoWeatherShown(activity);
    }

    @Test
    public void anInventoryAdFillsTheCardAndAnUnlistedPlacementLeavesItHidden() {
        DuAdNetwork.init(app, "{}");
        // Placement 11095 should fill the card with an inventory ad. Placement 4242, set further
        // down, should leave it hidden.
        SharedPrefsUtils.setPidResult(app, 11095);
        DapWeatherActivity activity = Robolectric.setupActivity(DapWeatherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View card = activity.findViewById(R.id.dap_weather_layout_weather_ad);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Rain Radar", text(activity, R.id.dap_weather_ad_title_tv));
        assertEquals("See the rain coming.", text(activity, R.id.dap_weather_ad_desc_tv));
        assertEquals("Install", text(activity, R.id.dap_weather_ad_btn_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dap_weather_ad_card_iv).getVisibility());
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows a LoadingDialog. After idling, it is already dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof dialog.LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SharedPrefsUtils.setPidResult(app, 4242);
        activity = Robolectric.setupActivity(DapWeatherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE,
                activity.findViewById(R.id.dap_weather_layout_weather_ad).getVisibility());
    }

    /** A screen over 1074 px wide, where the card takes margins once the weather shows. */
    @Test
    @Config(qualifiers = "w360dp-xxhdpi")
    public void installAndContentAdsWrapTheCardWhereItSat() {
        // At w360dp and xxhdpi, the screen is 360 × 3 = 1080 px wide, just over 1074.
        DuAdNetwork.init(app, "{}");
        // Placement 11098 should wrap the card in an app-install ad view. Placement 11099 should
        // wrap it in a content ad view.
        for (int pid : new int[]{11098, 11099}) {
            SharedPrefsUtils.setPidResult(app, pid);
            DapWeatherActivity activity = Robolectric.setupActivity(DapWeatherActivity.class);
            View city = activity.findViewById(R.id.dap_weather_layout_city_tv);
            WeatherTests.idleUntil(() -> city.getVisibility() == View.VISIBLE);
            View card = activity.findViewById(R.id.dap_weather_layout_weather_ad);
            View wrapper = (View) card.getParent();
            assertEquals(pid == 11098 ? NativeAppInstallAdView.class : NativeContentAdView.class,
                    wrapper.getClass());
            ViewGroup page = (ViewGroup) wrapper.getParent();
            // The wrapper must sit directly after the margin layout, the place the card held
            // before wrapping.
            assertEquals(page.indexOfChild(activity.findViewById(R.id.dap_weather_layout_margin_ll)) + 1,
                    page.indexOfChild(wrapper));
            assertTrue(card.isShown());
            // The jump extra sends a new intent to the running activity. The card must keep the
            // same wrapper and stay visible, rather than being re-wrapped or lost.
            activity.onNewIntent(new Intent().putExtra(DapWeatherActivity.jumpExtraKey, "1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(wrapper, card.getParent());
            assertTrue(card.isShown());
        }
    }
}
