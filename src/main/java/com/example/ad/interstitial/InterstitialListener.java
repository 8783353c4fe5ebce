package com.example.ad.interstitial;

/**
 * Common callbacks for every interstitial network; the error type depends on the network.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAdBase ad);
    /**
     * error is an Integer code, a network AdError object, or the Throwable that kept the loading
     * dialog from showing.
     */
    void onAdFailed(InterstitialAdBase ad, Object error);
    void onAdShown(InterstitialAdBase ad);
}
