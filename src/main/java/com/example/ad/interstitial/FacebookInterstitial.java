/*
 * Wraps an Audience Network (Facebook) interstitial behind InterstitialAdBase. The constructor
 * creates the ad for the placement id and installs a listener that forwards display, error and
 * load events to the InterstitialListener. Dismissal, clicks and impression logging are received
 * but ignored. load and show delegate to the SDK ad, and show swallows any Throwable after
 * printing it.
 */
package com.example.ad.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial extends InterstitialAdBase {

    private InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, String placementId) {
        super(context, placementId);

        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (listener != null) {
                    listener.onAdShown(FacebookInterstitial.this);
                }
            }

            // Closing the ad is not reported, so callers get no signal that the interstitial was
            // dismissed.
            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    // The error passed on is the SDK's AdError object, not an int code as in the
                    // other two interstitials.
                    listener.onAdFailed(FacebookInterstitial.this, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onAdLoaded(FacebookInterstitial.this);
                }
            }

            // Clicks and impression logging are not forwarded; InterstitialListener has no
            // callbacks for them.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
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
