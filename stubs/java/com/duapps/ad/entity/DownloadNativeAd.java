package com.duapps.ad.entity;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.entity.strategy.NativeAd;

/** Stand-in for the DU ad SDK's DownloadNativeAd: an offer from the DU list as a native ad. */
public class DownloadNativeAd implements NativeAd {

    private final AdData adData;

    public DownloadNativeAd(Context context, AdData adData, DuAdListener listener, String from) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    @Override
    public String getAdSource() {
        return "du";
    }

    @Override
    public Object getRealData() {
        return adData;
    }
}
