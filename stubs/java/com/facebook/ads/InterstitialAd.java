/*
 * Takes its ad from the shared inventory under "facebook"; show reports displayed and impression
 * at once, not when the screen appears.
 */
package com.facebook.ads;

import android.content.Context;

import replacement.AdInventory;

/** Stand-in for Facebook Audience Network's InterstitialAd, filled from the shared ad inventory. */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private AdInventory.Entry ad;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.post(() -> {
            ad = AdInventory.find("facebook", placementId);
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    /** Opens the loaded ad full-screen; false when none is loaded. */
    public boolean show() {
        if (ad == null) {
            return false;
        }
        AdInventory.showInterstitial(context, ad, v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }, d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }
}
