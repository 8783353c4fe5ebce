/*
 * Drives one offer-wall screen by combining a paged offer list from DownloadAdsManager with an
 * optional single native ad, and reports each outcome to OfferWallView. load starts the list
 * request and, when a native placement was given, the native request too. Both requests share one
 * 10-second timeout message on a Handler bound to the constructing thread. The two listener
 * objects share the loading, adsError, nativeError and nativeFillNeeded flags, and the view gets
 * ads, a native fill or an error depending on how both requests have settled so far. destroy
 * releases the manager, the native loader and any queued messages.
 */
package com.duapps.ad.offerwall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.AdConfigStore;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.internal.utils.Utils;
import com.duapps.ad.offerwall.download.AdsListener;
import com.duapps.ad.offerwall.download.DownloadAdsManager;
import com.duapps.ad.offerwall.ui.OfferWallView;

import java.util.ArrayList;
import java.util.List;

public class OfferWallPresenter implements Handler.Callback {
    private static final String TAG = "OfferWallPresenter2";

    /**
     * Handler message codes. The timeout code is shared by both requests, so arming it for one
     * restarts the single window.
     */
    private static final int MSG_TYPE_POLL_TIME_OUT = 1;
    private static final int MSG_TYPE_POLL_NO_CONNECTIVITY = 2;
    /**
     * Timeout delay in milliseconds (10 000) passed to sendEmptyMessageDelayed.
     */
    private static final int MSG_TYPE_TIMEOUT_INTERVAL = 10 * 1000;

    /**
     * Type of the last loadAds call that reached the request step. load passes 1, and loadAds
     * shows the no-more-ads state for values above 1 once hasMore is false.
     */
    public int requestType;

    private int listPlacementId;
    private Context context;
    private Handler handler;
    private int placementId;
    /**
     * Passed to every view call that shows loading, errors or success. pause clears it and load
     * sets it again.
     */
    private boolean visible = true;
    /**
     * True from the moment loadAds starts waiting until the list arrives, fails, times out or the
     * native ad settles the load.
     */
    private boolean loading;
    private boolean listLoaded;

    private long requestTime;
    private DownloadAdsManager downloadManager;

    private boolean nativeError;
    private boolean adsError;

    private OfferWallView view;
    /**
     * True only when constructed with a native placement. deliverNativeAd clears it after the
     * first fill, which also stops load from requesting native ads again.
     */
    private boolean nativeFillNeeded;
    private DuNativeAd nativeAdLoader;
    private NativeAd nativeAd;
    private DuAdListener nativeAdListener = new DuAdListener() {
        @Override
        public void onError(DuNativeAd ad, AdError error) {
            LogHelper.d(TAG, "offerwall native ad onError ErrorCode : " + error.getErrorCode()
                    + ", ErrorMessage : " + error.getErrorMessage());
            nativeError = true;
            // When the list has already failed too, neither source can fill the wall, so the
            // timeout is cancelled and error type 3 is reported. Otherwise the list outcome
            // decides later.
            if (adsError) {
                handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
                loading = false;
                reportError(3);
            }
        }

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            // Stored even when it cannot be shown yet, so onAdsArrival or onAdsError can deliver
            // it once the list settles.
            nativeAd = ad.getRealSource();
            LogHelper.d(TAG, "offerwall native ad onAdLoaded isLoading : " + loading + ", isDLError : " + adsError + ", getAdSource : " + nativeAd.getAdSource());
            // The list has already settled or timed out, so the ad is offered at once.
            // deliverNativeAd still allows only one fill.
            if (!loading) {
                deliverNativeAd(nativeAd);
            } else {
                // While the list is still loading, the ad waits. Only a prior list failure lets it
                // end the load here, with duration type 5.
                if (adsError) {
                    handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
                    loading = false;
                    deliverNativeAd(nativeAd);
                    long duration = System.currentTimeMillis() - requestTime;
                    view.reportLoadDuration(5, duration);
                }
            }
        }

        @Override
        public void onClick(DuNativeAd ad) {
            LogHelper.d(TAG, "offerwall native ad onClick.");
        }
    };

    private void deliverNativeAd(NativeAd nativeAd) {
        // Shows the ad only if its source is "fb" and no fill has happened yet; a null ad fails
        // the source check. Example: a second onAdLoaded after a fill finds nativeFillNeeded false
        // and does nothing.
        if (isFacebookAd(nativeAd) && nativeFillNeeded) {
            nativeFillNeeded = false;
            handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
            List<NativeAd> nativeAds = new ArrayList<NativeAd>();
            nativeAds.add(nativeAd);
            view.showNativeAds(nativeAds);
        }
    }

    private void deliverAds(List<NativeAd> list) {
        listLoaded = false;
        view.showAds(list);
    }

    public void loadAds(int requestType) {
        // Stamped before any early return, so the duration sent with the delayed no-connectivity
        // error is measured from this call.
        requestTime = System.currentTimeMillis();
        // Without a network nothing is requested, and one second later handleMessage reports error
        // type 1. The loading flag is left as it was.
        if (!Utils.isNetworkAvailable(context.getApplicationContext())) {
            handler.sendEmptyMessageDelayed(MSG_TYPE_POLL_NO_CONNECTIVITY, 1000L);
            return;
        }
        if (loading) {
            return;
        }

        // Created lazily once and then reused, so its last page model drives hasMore across calls.
        if (downloadManager == null) {
            downloadManager = new DownloadAdsManager(listPlacementId, context, adsListener);
        }

        // Requests of type above 1 stop at the last page. Example: after page 3 of 3, loadAds(2)
        // shows the no-more-ads state instead of requesting.
        if (!downloadManager.hasMore() && requestType > 1) {
            notifyNoAds();
            return;
        }

        if (listLoaded && hasValidAds()) {
            List<NativeAd> list = downloadManager.takeValidAds();
            deliverAds(list);
            return;
        }

        view.showLoading(visible);
        markLoading();
        this.requestType = requestType;
        // If the manager is still busy with an earlier request, only the loading flag is set, and
        // that request's result is awaited without arming a new timeout.
        if (!downloadManager.isLoading()) {
            adsError = false;
            downloadManager.loadAds(requestType);
            // Any earlier timeout is replaced so the 10-second window starts now.
            handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_TYPE_POLL_TIME_OUT, MSG_TYPE_TIMEOUT_INTERVAL);
        }
    }

    private void reportError(int errorType) {
        long duration = System.currentTimeMillis() - requestTime;
        view.showLoadError(visible, errorType, duration);
    }

    private boolean isFacebookAd(NativeAd ad) {
        return ad != null && TextUtils.equals("fb", ad.getAdSource());
    }

    private void markLoading() {
        loading = true;
    }

    private boolean hasValidAds() {
        // Counts only ads whose package is still not installed, as computed by
        // DownloadAdsManager.getValidCount at call time.
        return downloadManager.getValidCount() > 0;
    }

    private void notifyNoAds() {
        view.showNoMoreAds();
    }

    private void reportAdsLoaded() {
        long loadDuration = System.currentTimeMillis() - requestTime;
        view.onAdsLoaded(visible, loadDuration);
    }

    private AdsListener adsListener = new AdsListener() {
        @Override
        public void onAdsArrival() {
            LogHelper.d(TAG, "offerwall adlist onAdsArrival mDLAdsManager.getValidCount() : " + downloadManager.getValidCount());
            // An arrival ends the load whatever the timeout state, so a list that arrives after a
            // timeout is still delivered.
            handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
            loading = false;
            // An arrival with no uninstalled ads left shows nothing from the list but still
            // reports success.
            if (downloadManager.getValidCount() > 0) {
                listLoaded = true;
                List<NativeAd> ads = downloadManager.takeValidAds();
                deliverAds(ads);
            }

            // A native ad that came in while the list was loading is offered now. Nothing happens
            // if none arrived or one was already shown.
            deliverNativeAd(nativeAd);
            reportAdsLoaded();
        }

        @Override
        public void onAdsError() {
            LogHelper.d(TAG, "offerwall adlist onAdsError isNativeError : " + nativeError + ", isNativeNeedFill : " + nativeFillNeeded);
            adsError = true;
            // Error type 4 is reported when no native fill can end the load: either the native
            // request already failed or none was configured. Example: constructed with placementId
            // -1, a list failure reports type 4 at once.
            if (nativeError || !nativeFillNeeded) {
                handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
                loading = false;
                reportError(4);
            }
            // If the native ad already arrived, it fills the wall instead, with duration type 6.
            // When native is needed but still pending, neither branch runs, so the timeout keeps
            // running and the native listener settles the load.
            if (nativeFillNeeded && nativeAd != null) {
                handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
                loading = false;
                deliverNativeAd(nativeAd);
                long duration = System.currentTimeMillis() - requestTime;
                view.reportLoadDuration(6, duration);
            }
        }
    };

    public OfferWallPresenter(int listPlacementId, OfferWallView view, Context context) {
        // Delegates with placementId -1, so no native fill is set up.
        this(listPlacementId, -1, view, context);
    }

    /**
     * listPlacementId is the offer list's placement, which DownloadAdsManager asks for. Only a
     * placementId above 0 enables the native fill.
     */
    public OfferWallPresenter(int listPlacementId, int placementId, OfferWallView view, Context context) {
        this.listPlacementId = listPlacementId;
        this.placementId = placementId;
        this.context = context;
        this.view = view;
        // Handler(this) binds to the calling thread's Looper, so the presenter must be built on a
        // thread that has one. Timeouts are handled on that thread.
        handler = new Handler(this);
        if (this.placementId > 0) {
            nativeFillNeeded = true;
            // The native loader gets a one-element list holding the source id that AdConfigStore
            // has for this placement, together with the matching count 1.
            final int waitDownload = 1;
            List<String> waitDownloadAPPIDs = new ArrayList<String>(waitDownload);
            waitDownloadAPPIDs.add(AdConfigStore.getInstance(context.getApplicationContext()).getNativeSourceId(this.placementId));
            nativeAdLoader = new DuNativeAd(context, this.placementId, waitDownloadAPPIDs, waitDownload, "offerwall");
            nativeAdLoader.setMobulaAdListener(nativeAdListener);
        }
    }

    public void load() {
        visible = true;
        view.showLoading(visible);
        loadAds(1);
        // The native request starts after the list request and rearms the shared timeout, so the
        // 10 seconds count from here for both.
        if (nativeFillNeeded) {
            nativeError = false;
            nativeAdLoader.load();
            handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_TYPE_POLL_TIME_OUT, MSG_TYPE_TIMEOUT_INTERVAL);
        }
    }

    public void pause() {
        // Only changes the flag that later view calls receive; requests already running continue.
        visible = false;
    }

    public void destroy() {
        // Releasing the manager drops its listener, so list results still in flight are not
        // delivered. Removing both messages keeps a late timeout or connectivity error from
        // reaching the view.
        if (downloadManager != null) {
            downloadManager.release();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destory();
        }

        handler.removeMessages(MSG_TYPE_POLL_TIME_OUT);
        handler.removeMessages(MSG_TYPE_POLL_NO_CONNECTIVITY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TYPE_POLL_TIME_OUT) {
            // A timeout ends the wait with error type 2 but does not cancel either request; their
            // later callbacks still run.
            loading = false;
            reportError(2);
            LogHelper.d(TAG, "Poll data timeout.");
        } else if (msg.what == MSG_TYPE_POLL_NO_CONNECTIVITY) {
            reportError(1);
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
