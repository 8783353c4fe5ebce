/*
 * Callbacks for native ad events; the error is a network-specific object such as an SDK AdError.
 */
package com.example.ad.nativead;

public interface NativeAdListener {
    void onAdLoaded(NativeAdBase nativeAd);

    void onAdFailed(NativeAdBase nativeAd, Object error);

    void onAdClicked(NativeAdBase nativeAd);

    void onAdImpression(NativeAdBase nativeAd);
}
