/*
 * Robolectric tests for the base library's views and storage. The state view must show exactly one
 * of its loading, empty and error layouts. The ad dialog pages through native ads that load their
 * images from a local replacement server, routes clicks to the listener and advances pages on a
 * timer. The tiny ad view hides itself on its close icon, and JSON prefs read back a stored bean
 * list. The ad dialog test must set the image base URL before loading ads and clear it afterwards.
 */
package com.example.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.base.DuAdNetwork;
import com.example.ad.nativead.DuNativeAdWrapper;
import com.example.ad.nativead.FacebookNativeAdWrapper;
import com.example.ad.nativead.NativeAdBase;
import com.example.ad.nativead.NativeAdListener;
import com.example.base.act.ControlView;
import com.example.base.adview.AdDialog;
import com.example.base.adview.RightTinyAdView;
import com.example.base.bean.CacheBean;
import com.example.base.prefs.json.JsonPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.VideoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.AdInventory;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /**
     * JUnit makes a new instance for each test method, so this initializer gives every test its
     * own fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Hidden views must be GONE, not INVISIBLE, so a layout that still takes space fails the
     * check.
     */
    private static void assertOnlyVisible(View shown, View... hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        for (View view : hidden) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void controlViewShowsOneStateAndRetries() {
        ControlView control = new ControlView(activity);
        View loading = control.findViewById(R.id.loading_layout);
        View empty = control.findViewById(R.id.empty_layout);
        View error = control.findViewById(R.id.error_layout);
        control.showLoading();
        assertOnlyVisible(loading, empty, error);
        control.showEmpty();
        assertOnlyVisible(empty, loading, error);
        List<View> retries = new ArrayList<>();
        // The retry callback is a method reference that records each view it receives, so the list
        // size counts retries.
        control.showError(retries::add);
        assertOnlyVisible(error, loading, empty);
        assertEquals(activity.getString(R.string.base_error_msg), control.getErrorTitleTv().getText().toString());
        // Clicking the error layout itself must fire the retry callback exactly once.
        error.performClick();
        assertEquals(1, retries.size());

        control.showLoading();
        // Hiding the whole control must also set the inner loading layout to GONE, not only hide
        // it through its parent.
        control.setVisibility(View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void adDialogPagesThroughLoadedAdsAndRegistersClicks() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the port it got.
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty(AdInventory.IMAGE_BASE_URL, server.baseUrl());
        // The JSON config registers native placement 11095, the same id the DU wrapper is built
        // with below.
        DuAdNetwork.init(activity, "{\"native\":[{\"pid\":\"11095\"}]}");
        final List<String> events = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            public void onAdLoaded(NativeAdBase ad) { events.add("loaded " + ad.getAdType()); }
            public void onAdFailed(NativeAdBase ad, Object error) { events.add("failed"); }
            public void onAdClicked(NativeAdBase ad) { events.add("clicked " + ad.getAdType()); }
            public void onAdImpression(NativeAdBase ad) { }
        };
        NativeAdBase facebook = new FacebookNativeAdWrapper(activity, "fb_native_1").setListener(listener);
        NativeAdBase du = new DuNativeAdWrapper(activity, "11095").setListener(listener);
        facebook.load();
        du.load();
        // Running the queued main-looper work delivers both load callbacks in order: Facebook
        // reports ad type 16, then DU reports 18.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded 16", "loaded 18"), events);

        AdDialog dialog = new AdDialog(activity);
        dialog.setItems(Arrays.asList(facebook, du));
        dialog.show();
        // 100 ms is enough to build the pages but stays well short of the 2 s page advance checked
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, dialog.viewPager.getChildCount());
        View fbPage = dialog.viewPager.getChildAt(0);
        View duPage = dialog.viewPager.getChildAt(1);
        assertEquals("Sunny Puzzles", ((TextView) fbPage.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Match tiles in the sun.", ((TextView) fbPage.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Install", ((TextView) fbPage.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        // The Facebook page shows its media view and hides the cover image; the DU page below does
        // the reverse.
        assertOnlyVisible(fbPage.findViewById(R.id.native_ad_media), fbPage.findViewById(R.id.native_cover_iv));
        assertEquals("Rain Radar", ((TextView) duPage.findViewById(R.id.native_ad_title)).getText().toString());
        assertOnlyVisible(duPage.findViewById(R.id.native_cover_iv), duPage.findViewById(R.id.native_ad_media));
        ImageView cover = (ImageView) duPage.findViewById(R.id.native_cover_iv);
        try {
            // The DU cover image arrives asynchronously from the server. The property is cleared
            // and the server stopped in finally, even if the wait times out.
            VideoServer.await(() -> cover.getDrawable() instanceof BitmapDrawable);
        } finally {
            System.clearProperty(AdInventory.IMAGE_BASE_URL);
            server.stop();
        }

        fbPage.findViewById(R.id.native_ad_call_to_action).performClick();
        duPage.findViewById(R.id.native_ad_title).performClick();
        // The two clicks use different views, the call to action and the title, and both must
        // reach onAdClicked; the first two events are the load entries.
        assertEquals(Arrays.asList("clicked 16", "clicked 18"), events.subList(2, events.size()));

        assertEquals(0, dialog.viewPager.getCurrentItem());
        // Each 2 s of looper time moves one page, and with two pages the second advance wraps back
        // to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, dialog.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, dialog.viewPager.getCurrentItem());

        dialog.findViewById(R.id.exit_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adDialogShowsRegisteredPagesAfterCyclingPastSevenAds() {
        List<NativeAdBase> ads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ads.add(new FacebookNativeAdWrapper(activity, "fb_native_1"));
            ads.get(i).load();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AdDialog dialog = new AdDialog(activity);
        dialog.setItems(ads);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals(0, dialog.viewPager.getCurrentItem());
        for (int i = 0; i < dialog.viewPager.getChildCount(); i++) {
            assertTrue(dialog.viewPager.getChildAt(i).findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
        }
    }

    @Test
    public void rightTinyAdViewClosesOnItsCloseIcon() {
        RightTinyAdView view = new RightTinyAdView(activity);
        view.findViewById(R.id.tiny_ad_close_iv).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * CacheBean subclass so JsonPrefs can store it; Gson fills the package-private fields by
     * reflection.
     */
    public static class Liked extends CacheBean {
        String id;
        int count;

        Liked(String id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    @Test
    public void jsonPrefsReadsBackWhatItWrote() {
        JsonPrefs prefs = new JsonPrefs(activity, "test");
        prefs.setGson(new Gson());
        TypeToken<List<Liked>> type = new TypeToken<List<Liked>>() { };
        // A key that was never written reads back as null, not as an empty list.
        assertNull(prefs.getList("likes", type));
        assertTrue(prefs.putList("likes", Arrays.asList(new Liked("a", 1), new Liked("b", 2))));
        List<Liked> read = prefs.getList("likes", type);
        assertEquals(2, read.size());
        assertEquals("b", read.get(1).id);
        assertEquals(2, read.get(1).count);
    }
}
