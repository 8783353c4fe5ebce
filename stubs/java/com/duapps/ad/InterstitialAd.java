package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;

import replacement.AdInventory;

/** Stand-in for the DU ad SDK's InterstitialAd, filled from the shared ad inventory. */
public class InterstitialAd {

    public enum Type {
        SCREEN, NORMAL
    }

    private final Context context;
    private final int placementId;
    private AbsInterstitialListener listener;
    private AdInventory.Entry cached;
    private AdInventory.Entry ad;

    public InterstitialAd(Context context, int placementId, Type type) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    /** Fetches an ad ahead into the cache that load takes from. */
    public void fill() {
        if (cached == null && DuAdNetwork.isInitialized()) {
            cached = AdInventory.find("du", String.valueOf(placementId));
        }
    }

    public void load() {
        AdInventory.post(() -> {
            fill();
            ad = cached;
            cached = null;
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdFail((DuAdNetwork.isInitialized() ? AdError.NO_FILL
                        : AdError.NOT_INITIALIZED).getErrorCode());
            } else {
                listener.onAdReceive();
            }
        });
    }

    /** Opens the loaded ad full-screen; nothing happens when none is loaded. */
    public void show() {
        if (ad != null) {
            AdInventory.showInterstitial(context, ad, v -> { }, d -> { });
        }
    }
}
