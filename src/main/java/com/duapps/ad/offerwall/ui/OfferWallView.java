package com.duapps.ad.offerwall.ui;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * The screen that shows the offer wall, handed to OfferWallPresenter by its caller. visible is
 * false while the wall is paused.
 */
public interface OfferWallView {

    /**
     * Like the other visible flags, false while the wall is paused.
     */
    void showLoading(boolean visible);

    /** A page of offers whose apps are not installed. */
    void showAds(List<NativeAd> ads);

    /** The native ad (from source "fb") that fills the wall, at most once. */
    void showNativeAds(List<NativeAd> ads);

    /** The last page was already shown. */
    void showNoMoreAds();

    /** errorType: 1 no network, 2 timeout, 3 native ad failed after the list, 4 list failed. */
    void showLoadError(boolean visible, int errorType, long duration);

    /**
     * Reports the end of a load; as in showLoadError, visible is false while the wall is paused.
     */
    void onAdsLoaded(boolean visible, long loadDuration);

    /** type 5: the native ad ended a load after the list failed; 6: it replaced the list error. */
    void reportLoadDuration(int type, long duration);
}
