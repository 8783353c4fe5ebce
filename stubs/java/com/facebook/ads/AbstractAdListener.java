package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AbstractAdListener: every callback does nothing. */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError error) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
