package com.duapps.ad.offerwall.download;

/**
 * Told by DownloadAdsManager, on the main looper, when a page of offers arrived or failed.
 */
public interface AdsListener {

    /**
     * Runs on the main looper, so views may be touched here.
     */
    void onAdsArrival();

    void onAdsError();
}
