package com.duapps.ad;

/** Stand-in for the DU ad SDK's AbsInterstitialListener: load result callbacks. */
public abstract class AbsInterstitialListener {

    public void onAdFail(int errorCode) {
    }

    public void onAdReceive() {
    }
}
