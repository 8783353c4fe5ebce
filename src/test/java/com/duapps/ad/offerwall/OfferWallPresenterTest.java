/*
 * Tests the offer wall presenter against a fake view that writes each callback into an event list.
 * AsyncTask work is diverted to a paused executor, so requests wait until answer runs them and
 * then idles the main looper for whatever they posted. The network is initialised with one native
 * placement, 11096. Presenters built with that id also show a native ad. The tests cover event
 * order, filtering of installed apps, a one-time native ad, error types, paging and destroy.
 */
package com.duapps.ad.offerwall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.ui.OfferWallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferWallPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every AsyncTask run until runAll is called, so the test controls when requests are
     * answered.
     */
    private final PausedExecutorService requests = new PausedExecutorService();
    private final List<String> events = new ArrayList<>();
    private final List<String> packages = new ArrayList<>();

    private final OfferWallView view = new OfferWallView() {
        public void showLoading(boolean visible) { events.add("loading"); }
        public void showAds(List<NativeAd> ads) {
            events.add("ads " + ads.size());
            for (NativeAd ad : ads) {
                // Each ad's real data is cast to AdData to record its package. The list proves
                // that installed apps are filtered out and shows the order of ads across pages.
                packages.add(((AdData) ad.getRealData()).pkgName);
            }
        }
        public void showNativeAds(List<NativeAd> ads) { events.add("native " + ads.get(0).getAdSource()); }
        public void showNoMoreAds() { events.add("no more"); }
        public void showLoadError(boolean visible, int errorType, long duration) { events.add("error " + errorType); }
        public void onAdsLoaded(boolean visible, long loadDuration) { events.add("loaded"); }
        public void reportLoadDuration(int type, long duration) { events.add("duration " + type); }
    };

    @Before
    public void setUp() {
        // Set before any presenter starts a task, so every request waits in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        DuAdNetwork.init(context, "{\"native\":[{\"pid\":\"11096\"}]}");
    }

    /** Lets the requests answer, then runs what the answers and the native loader posted. */
    private void answer() {
        requests.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    @Test
    public void loadShowsTheOffersNotInstalledAndReportsTheTime() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.offer.skymaps";
        shadowOf(context.getPackageManager()).installPackage(installed);
        // With one offer's package installed, the page shows 19 ads instead of 20, and the
        // installed package is not among them.
        new OfferWallPresenter(20001, view, context).load();
        answer();
        assertEquals(List.of("loading", "loading", "ads 19", "loaded"), events);
        assertFalse(packages.contains("com.example.offer.skymaps"));
    }

    @Test
    public void aNativeAdFromFacebookIsShownOnce() {
        OfferWallPresenter presenter = new OfferWallPresenter(20001, 11096, view, context);
        presenter.load();
        answer();
        // A second load on the same presenter shows the page again, but the native ad appears only
        // after the first load.
        presenter.load();
        answer();
        assertEquals(List.of("loading", "loading", "ads 20", "native fb", "loaded", "loading", "loading", "ads 20", "loaded"), events);
    }

    @Test
    public void errorsFollowWhatFailedAndWhatStillArrived() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network, load reports a single loading event followed by error type 1.
        connectivity.setActiveNetworkInfo(null);
        new OfferWallPresenter(20001, view, context).load();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("loading", "error 1"), take());

        connectivity.setActiveNetworkInfo(network);
        OfferWallPresenter unanswered = new OfferWallPresenter(20001, view, context);
        unanswered.load();
        // The queued requests are never run, so after ten seconds of looper time the presenter
        // reports error 2. A later loadAds(1) that is answered still shows page one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("loading", "loading", "error 2"), take());
        unanswered.loadAds(1);
        answer();
        assertEquals(List.of("loading", "ads 20", "loaded"), take());
        unanswered.destroy();

        // Placement 20002 with native id 1 ends in error 4. With 11096, the native ad and a type-6
        // duration report follow instead.
        new OfferWallPresenter(20002, 1, view, context).load();
        answer();
        assertEquals(List.of("loading", "loading", "error 4"), take());

        new OfferWallPresenter(20002, 11096, view, context).load();
        answer();
        assertEquals(List.of("loading", "loading", "native fb", "duration 6"), take());
    }

    @Test
    public void laterPagesAreAskedForUntilTheLast() {
        OfferWallPresenter presenter = new OfferWallPresenter(20001, view, context);
        presenter.load();
        answer();
        presenter.loadAds(2);
        answer();
        presenter.loadAds(3);
        // Page 2 holds one ad. Asking for page 3 reports "no more" at once, without answer being
        // called. Index 20 is the package of the single ad on page 2.
        assertEquals(List.of("loading", "loading", "ads 20", "loaded", "loading", "ads 1", "loaded", "no more"), events);
        assertEquals("com.example.offer.leafguide", packages.get(20));
    }

    @Test
    public void destroyReleasesTheManagerAndTheNativeLoader() {
        OfferWallPresenter presenter = new OfferWallPresenter(20001, 11096, view, context);
        presenter.load();
        // Destroyed before any answer, the presenter delivers nothing after its two loading
        // events, even once the queued requests and ten seconds of the looper have run.
        presenter.destroy();
        answer();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("loading", "loading"), events);
    }
}
