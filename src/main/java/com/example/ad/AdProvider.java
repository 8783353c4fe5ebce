/*
 * Shared entry point that builds interstitial ads and a batch of native ads for the network code
 * in AdSource, and tracks the batch's progress for several listeners. createInterstitial returns
 * an ad that is already loading with its listener attached. loadNativeAds starts one wrapper per
 * placement id and counts every success and failure. The caller's own listener hears about the
 * first ad and the end of the batch. Listeners registered with addListener hear about completion
 * and are given the current ads when they register. Creating ads is gated by AdSource.adsEnabled,
 * which is read on each call.
 */
package com.example.ad;

import android.content.Context;

import com.example.ad.interstitial.AdmobInterstitial;
import com.example.ad.interstitial.DuInterstitial;
import com.example.ad.interstitial.FacebookInterstitial;
import com.example.ad.interstitial.InterstitialAdBase;
import com.example.ad.interstitial.InterstitialListener;
import com.example.ad.nativead.DuNativeAdWrapper;
import com.example.ad.nativead.FacebookNativeAdWrapper;
import com.example.ad.nativead.NativeAdBase;
import com.example.ad.nativead.NativeAdListener;
import com.example.ad.util.BoundedQueue;
import com.example.ad.util.Logger;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public class AdProvider {
    /**
     * The tag is the runtime class's simple name.
     */
    protected Logger logger = new Logger(getClass().getSimpleName());

    private static volatile AdProvider instance;

    private AdProvider() {}

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static AdProvider getInstance() {
        if (instance == null) {
            synchronized (AdProvider.class) {
                if (instance == null) {
                    instance = new AdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when ads are disabled or adSource is not 1, 2 or 3. Otherwise the listener is
     * set before load is called.
     */
    public InterstitialAdBase createInterstitial(Context context, long adSource, String placementID, InterstitialListener listener) {
        if (!AdSource.adsEnabled) {
            return null;
        }
        InterstitialAdBase interstitial = null;
        if (adSource == 2L) {
            interstitial = new AdmobInterstitial(context, placementID);
        } else if (adSource == 1L) {
            interstitial = new FacebookInterstitial(context, placementID);
        } else if (adSource == 3L) {
            interstitial = new DuInterstitial(context, placementID);
        }
        if (interstitial != null) {
            interstitial.setListener(listener);
            interstitial.load();
        }
        return interstitial;
    }

    /**
     * Callbacks for a native batch. onFirstLoaded goes only to the listener passed to
     * loadNativeAds, never to registered listeners.
     */
    public interface LoadListener {
        void onFirstLoaded(List<NativeAdBase> ads);

        void onLoadComplete(List<NativeAdBase> ads);

        void onLoadFailed();
    }

    /**
     * Set by the first loadNativeAds call. While ads are disabled, it blocks every later run.
     */
    private boolean initialized = false;
    private List<LoadListener> listeners = new ArrayList<>();
    /**
     * Ads loaded by the current run, in a queue sized to that run's placement count; null until
     * the first run.
     */
    private BoundedQueue<NativeAdBase> loadedAds;
    /**
     * Counts successes and failures of the current run. The run is finished when it equals the
     * placement count.
     */
    private int loadedCount = 0;
    /**
     * Incremented for each run and captured by that run's callbacks.
     */
    private int generation = 0;

    private List<NativeAdBase> toList(BoundedQueue<NativeAdBase> queue) {
        // Builds a new list by index on each call, so each listener gets its own list. A null
        // queue gives an empty list.
        List<NativeAdBase> nativeAds = new ArrayList<>();
        if (queue != null) {
            for (int i = 0; i < queue.size(); i++) {
                nativeAds.add(queue.get(i));
            }
        }
        return nativeAds;
    }

    public void loadNativeAds(Context context, final String[] placementIds, final LoadListener listener) {
        // Runs whenever ads are enabled; when they are off, only the first call runs. Each run
        // starts a fresh queue sized to the placement count; callbacks of an earlier run are then
        // ignored.
        if (AdSource.adsEnabled || !initialized) {
            initialized = true;
            final int loadGeneration = ++generation;
            loadedAds = new BoundedQueue<>(placementIds.length);
            loadedAds.clear();
            loadedCount = 0;
            for (int i = 0; i < placementIds.length; i++) {
                NativeAdBase wrapper = null;
                // Sources 1 and 2 both use FacebookNativeAdWrapper, and 3 uses DuNativeAdWrapper.
                // With any other source no wrapper loads, so loadedCount never reaches the
                // placement count and neither completion nor failure is reported.
                if (AdSource.adSource == 1L || AdSource.adSource == 2L) {
                    wrapper = new FacebookNativeAdWrapper(context, placementIds[i]);
                } else if (AdSource.adSource == 3L) {
                    wrapper = new DuNativeAdWrapper(context, placementIds[i]);
                }
                if (wrapper != null) {
                    wrapper.setListener(new NativeAdListener() {
                        @Override
                        public void onAdLoaded(NativeAdBase nativeAd) {
                            if (loadGeneration != generation) {
                                return;
                            }
                            // Example with three placements that give an ad, a failure, then an
                            // ad. The first ad sends onFirstLoaded([a]) to the caller and
                            // onLoadComplete([a]) to listeners. The failure only raises the count
                            // to 2. The last ad brings it to 3, and the caller and listeners get
                            // onLoadComplete([a, c]).
                            loadedCount++;
                            loadedAds.add(nativeAd);
                            // The caller is told as soon as the first ad arrives; registered
                            // listeners get that first ad through onLoadComplete, unless this is
                            // also the last callback, which tells them below.
                            if (loadedAds.size() == 1) {
                                if (listener != null) {
                                    listener.onFirstLoaded(toList(loadedAds));
                                }
                                for (int i = 0; loadedCount < placementIds.length && i < listeners.size(); i++) {
                                    listeners.get(i).onLoadComplete(toList(loadedAds));
                                }
                            }
                            // With a single placement, the caller gets both onFirstLoaded and
                            // onLoadComplete from the same callback.
                            if (loadedCount == placementIds.length) {
                                if (listener != null) {
                                    listener.onLoadComplete(toList(loadedAds));
                                }
                                for (int i = 0; i < listeners.size(); i++) {
                                    listeners.get(i).onLoadComplete(toList(loadedAds));
                                }
                            }
                        }

                        @Override
                        public void onAdImpression(NativeAdBase nativeAd) {

                        }

                        @Override
                        public void onAdClicked(NativeAdBase nativeAd) {

                        }

                        @Override
                        public void onAdFailed(NativeAdBase nativeAd, Object error) {
                            if (loadGeneration != generation) {
                                return;
                            }
                            loadedCount++;
                            // When the last callback is a failure, failure is reported only if no
                            // ad loaded at all; otherwise the run completes with the ads so far.
                            // Example: two placements that both fail give onLoadFailed to the
                            // caller and to every listener.
                            if (loadedCount == placementIds.length) {
                                if (loadedAds.size() == 0) {
                                    if (listener != null) {
                                        listener.onLoadFailed();
                                    }
                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onLoadFailed();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onLoadComplete(toList(loadedAds));
                                    }
                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onLoadComplete(toList(loadedAds));
                                    }
                                }
                            }
                        }
                    }).load();
                }
            }
        }
    }

    public void addListener(LoadListener listener) {
        // A listener added after a run has started is told at once with whatever has loaded, which
        // may be an empty list while the run is in progress. Before any run, it waits for that
        // run's callbacks.
        this.listeners.add(listener);
        if (loadedAds != null) {
            listener.onLoadComplete(toList(loadedAds));
        }
    }

    public void removeListener(LoadListener listener) {
        // Removes the first matching entry, so a listener added twice stays registered once.
        this.listeners.remove(listener);
    }

    public void reset() {
        // Leaves generation unchanged, so callbacks of a run still in flight keep adding to the
        // queue, and only the caller's listener hears about them.
        this.listeners.clear();
        // Clearing keeps the queue's capacity for the current placements; before any load there
        // is no queue to clear.
        if (this.loadedAds != null) {
            this.loadedAds.clear();
        }
    }

    public List<NativeAdBase> getLoadedAds() {
        // Snapshot copy; empty before any run.
        return toList(loadedAds);
    }

    /**
     * Returns null when ads are disabled. Otherwise the manager is already loading with all media
     * requested for caching. Its listener only logs, so callers must ask the manager for ads
     * themselves.
     */
    public NativeAdsManager createNativeAdsManager(Context context, String placementId, int ads) {
        NativeAdsManager adsManager = null;
        if (!AdSource.adsEnabled) {
            return null;
        }
        adsManager = new NativeAdsManager(context, placementId, ads);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                logger.error("onAdError NativeAdsManager " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {
                logger.error("onAdsLoaded NativeAdsManager");
            }
        });
        adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        return adsManager;
    }
}
