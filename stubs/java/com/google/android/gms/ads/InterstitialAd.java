/*
 * Failure always reports ERROR_CODE_NO_FILL, and clicks and dismissal never reach the listener,
 * unlike Google's interstitial.
 */
package com.google.android.gms.ads;

import android.content.Context;

import replacement.AdInventory;

/** Stand-in for Google Mobile Ads' InterstitialAd, filled from the shared ad inventory. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private AdInventory.Entry ad;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdInventory.post(() -> {
            ad = AdInventory.find("google", adUnitId);
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** Opens the loaded ad full-screen; nothing happens when none is loaded. */
    public void show() {
        if (ad == null) {
            return;
        }
        AdInventory.showInterstitial(context, ad, v -> { }, d -> { });
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
