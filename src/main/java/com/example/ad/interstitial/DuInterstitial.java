/*
 * Wraps a DU interstitial behind InterstitialAdBase. The constructor parses the numeric placement
 * id and picks SCREEN type for the splash case, NORMAL otherwise. It forwards failures and
 * received ads to the listener and calls fill at once. load and show then delegate straight to the
 * SDK ad, and no onAdShown is ever forwarded.
 */
package com.example.ad.interstitial;

import android.content.Context;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;

public class DuInterstitial extends InterstitialAdBase{

    private InterstitialAd interstitialAd;

    public DuInterstitial(Context context, String placementId) {
        // The two-argument form defaults to the splash case, so the ad is SCREEN type and the
        // base's loading flag is true.
        this(context, placementId, true);
    }

    public DuInterstitial(Context context, String placementId, boolean isInSplash) {
        super(context, placementId, isInSplash);

        // Integer.valueOf throws NumberFormatException for a non-numeric placement id, so the id
        // must be a decimal number string.
        interstitialAd = new InterstitialAd(context, Integer.valueOf(placementId),
                isInSplash ? InterstitialAd.Type.SCREEN : InterstitialAd.Type.NORMAL);
        interstitialAd.setInterstitialListener(new AbsInterstitialListener() {
            @Override
            public void onAdFail(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(DuInterstitial.this, errorCode);
                }
            }

            @Override
            public void onAdReceive() {
                if (listener != null) {
                    listener.onAdLoaded(DuInterstitial.this);
                }
            }
        });

        interstitialAd.fill();
    }

    @Override
    public void load() {
        interstitialAd.load();
    }

    @Override
    public void show() {
        try {
            interstitialAd.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
