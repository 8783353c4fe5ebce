/*
 * Wraps a Google Mobile Ads interstitial behind InterstitialAdBase. The constructor creates the ad
 * with the placement id as its ad unit id. It installs a listener that turns load failure, load
 * success and opening into onAdFailed, onAdLoaded and onAdShown on the shared
 * InterstitialListener. load then sends a default AdRequest and show displays the ad.
 */
package com.example.ad.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends InterstitialAdBase{

    private InterstitialAd interstitialAd;

    public AdmobInterstitial(Context context, String placementId) {
        super(context, placementId);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placementId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The listener field is read when the callback fires, not when it is installed, so
                // setListener may be called after construction; events before that are dropped.
                if (listener != null) {
                    // The error passed on is the SDK's int code, boxed to an Integer.
                    listener.onAdFailed(AdmobInterstitial.this, errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded(AdmobInterstitial.this);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null) {
                    listener.onAdShown(AdmobInterstitial.this);
                }
            }
        });

    }

    @Override
    public void load() {
        AdRequest request = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(request);
    }

    @Override
    public void show() {
        // Any Throwable from show is printed and swallowed, so a failed show reaches no listener.
        try {
            interstitialAd.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
