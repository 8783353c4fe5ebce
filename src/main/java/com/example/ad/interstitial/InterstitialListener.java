package com.example.ad.interstitial;

/**
 * Common callbacks for every interstitial network; the error type depends on the network.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAdBase ad);
    /**
     * error is an Integer code or a network AdError object.
     */
    void onAdFailed(InterstitialAdBase ad, Object error);
    void onAdShown(InterstitialAdBase ad);
}
