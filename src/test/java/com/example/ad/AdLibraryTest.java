/*
 * Exercises the ad library under Robolectric, with a fresh activity per test and the shared
 * AdProvider singleton. Native loads go through load, which sets the global source, records each
 * listener callback as "name kind [titles]" and idles the main looper. The tests cover init's
 * effect on the weather notification settings, native loading per source, failures counting toward
 * completion, reset and reload, the bounded queue, interstitials for three sources shown after a
 * loading dialog, and the logs of the native ads manager.
 */
package com.example.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.calsalin.weather.notification.DapWeatherNotification;
import com.example.ad.interstitial.InterstitialAdBase;
import com.example.ad.interstitial.InterstitialListener;
import com.example.ad.nativead.NativeAdBase;
import com.example.ad.util.BoundedQueue;
import com.facebook.ads.AdChoicesView;

import dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /**
     * Built per test instance, so each test gets its own started activity, while provider is the
     * same singleton in every test.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final AdProvider provider = AdProvider.getInstance();
    private final List<String> calls = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(List<NativeAdBase> ads) {
        List<String> titles = new ArrayList<>();
        for (NativeAdBase ad : ads) {
            titles.add(ad.getTitle());
        }
        return titles;
    }

    private AdProvider.LoadListener recorder(final String name) {
        return new AdProvider.LoadListener() {
            public void onFirstLoaded(List<NativeAdBase> ads) { calls.add(name + " first " + titles(ads)); }
            public void onLoadComplete(List<NativeAdBase> ads) { calls.add(name + " complete " + titles(ads)); }
            public void onLoadFailed() { calls.add(name + " failed"); }
        };
    }

    private List<String> load(long source, String... placements) {
        calls.clear();
        // adSource is a static field that selects the network for loadNativeAds. It stays set
        // after the call, so each load sets its own value.
        AdSource.adSource = source;
        provider.loadNativeAds(activity, placements, recorder("caller"));
        idle();
        // Returns the live list, which the next load clears.
        return calls;
    }

    @Test
    public void initSetsTheWeatherNotificationSettings() {
        // After init with 11095, the weather notification is ongoing and auto-cancel, and the
        // static weather listener is set.
        AdSource.init(activity, "app", activity.getApplication(), 11095);
        DapWeatherNotification notification = DapWeatherNotification.getInstance(activity);
        assertTrue(notification.isOngoing() && notification.isAutoCancel());
        assertTrue(DapWeatherNotification.mWeatherListener != null);
    }

    @Test
    public void nativeAdsLoadPerSourceCountingFailuresTowardCompletion() {
        AdSource.init(activity, "app", activity.getApplication(), 0);
        // A listener added to the provider hears the complete and failed callbacks of later loads,
        // alongside the caller's listener. It is never given a first-loaded call.
        provider.addListener(recorder("added"));

        // For source 1 with three placements, the caller gets first-loaded after the first ad, and
        // both listeners get complete twice. "unlisted" yields no ad, so the final lists hold two
        // titles.
        assertEquals(Arrays.asList("caller first [Sunny Puzzles]", "added complete [Sunny Puzzles]",
                "caller complete [Sunny Puzzles, Trail Runner]", "added complete [Sunny Puzzles, Trail Runner]"),
                load(1, "fb_native_1", "unlisted", "fb_native_2"));
        NativeAdBase facebook = provider.getLoadedAds().get(0);
        assertEquals(Arrays.asList("Match tiles in the sun.", "Install", "images/ad_cover.png"),
                Arrays.asList(facebook.getBody(), facebook.getCallToAction(), facebook.getImageUrl()));
        assertTrue(facebook.getChoicesView() instanceof AdChoicesView);
        assertEquals(16, facebook.getAdType());

        // When every placement fails, only failed is reported, once per listener.
        assertEquals(Arrays.asList("caller failed", "added failed"), load(2, "unlisted", "unlisted2"));

        load(3, "11095", "11096");
        // Index 2 is the caller's complete line. It comes after the caller's first-loaded line and
        // the added listener's first complete line.
        assertEquals("caller complete [Rain Radar, Pocket Chess]", calls.get(2));
        NativeAdBase du = provider.getLoadedAds().get(0);
        assertEquals(Arrays.asList("See the rain coming.", "Install", "images/ad_cover.png"),
                Arrays.asList(du.getBody(), du.getCallToAction(), du.getImageUrl()));
        assertNull(du.getChoicesView());
        assertEquals(18, du.getAdType());
        provider.reset();
    }

    @Test
    public void nativeAdsResetBeforeAnyLoadAndReloadWhileLoading() throws Exception {
        Constructor<AdProvider> fresh = AdProvider.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // reset must not throw on an instance that has never loaded.
        fresh.newInstance().reset();

        AdSource.init(activity, "app", activity.getApplication(), 0);
        AdSource.adSource = 3;
        // The first load is still pending when load starts a new one. None of its "old" callbacks
        // are recorded, and only the new ad remains loaded.
        provider.loadNativeAds(activity, new String[] {"11095", "11096"}, recorder("old"));
        assertEquals(Arrays.asList("caller first [Pocket Chess]", "caller complete [Pocket Chess]"),
                load(3, "11096"));
        assertEquals(Arrays.asList("Pocket Chess"), titles(provider.getLoadedAds()));
    }

    @Test
    public void boundedQueueDropsTheOldest() {
        // With a capacity of 2, adding a third element drops the oldest: "a" goes, and "b" and "c"
        // stay in insertion order.
        BoundedQueue<String> queue = new BoundedQueue<>(2);
        queue.add("a");
        queue.add("b");
        queue.add("c");
        assertEquals(2, queue.size());
        assertEquals("b", queue.get(0));
        assertEquals("c", queue.get(1));
    }

    @Test
    public void interstitialsLoadAndShowAfterTheLoadingDialog() throws Exception {
        AdSource.init(activity, "app", activity.getApplication(), 0);
        InterstitialListener listener = new InterstitialListener() {
            public void onAdLoaded(InterstitialAdBase ad) { calls.add("loaded"); }
            public void onAdFailed(InterstitialAdBase ad, Object error) { calls.add("failed " + error); }
            public void onAdShown(InterstitialAdBase ad) { calls.add("shown"); }
        };
        String[] placements = {"fb_interstitial", "admob_interstitial", "11096"};
        // Sources 1 to 3 use the placements at index 0 to 2. Each ad loads and shows a
        // LoadingDialog. One looper second later that dialog is gone and another dialog is
        // showing.
        for (int source = 1; source <= 3; source++) {
            calls.clear();
            InterstitialAdBase ad = provider.createInterstitial(activity, source, placements[source - 1], listener);
            idle();
            ad.showLoadingDialog();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(loading.isShowing());
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown != loading && shown.isShowing());
            // The DU wrapper forwards no shown event.
            assertEquals(source == 3 ? Arrays.asList("loaded") : Arrays.asList("loaded", "shown"), calls);
            shown.dismiss();
        }
        calls.clear();
        // An unlisted placement on source 2 reports failure with error 3.
        provider.createInterstitial(activity, 2, "unlisted", listener);
        idle();
        assertEquals(Arrays.asList("failed 3"), calls);
        calls.clear();
        // Called from a worker thread, showLoadingDialog reports a RuntimeException through
        // onAdFailed, and worker.join returns normally.
        Thread worker = new Thread(provider.createInterstitial(activity, 1, "fb_interstitial", listener)::showLoadingDialog);
        worker.start();
        worker.join();
        assertTrue(calls.size() == 1 && calls.get(0).startsWith("failed java.lang.RuntimeException"));

        // With ads disabled, createInterstitial returns null. The flag is static, so it is set
        // back for later tests.
        AdSource.adsEnabled = false;
        assertNull(provider.createInterstitial(activity, 1, "fb_interstitial", listener));
        AdSource.adsEnabled = true;
    }

    @Test
    public void nativeAdsManagerLoadsAndLogs() {
        // Each manager asks for two ads. The listed placement logs a load under the AdProvider
        // tag, and the unlisted one logs error 1001 with "No fill".
        provider.createNativeAdsManager(activity, "fb_native_1", 2);
        provider.createNativeAdsManager(activity, "unlisted", 2);
        idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdProvider")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("onAdsLoaded NativeAdsManager", "onAdError NativeAdsManager 1001 No fill"), logged);
    }
}
