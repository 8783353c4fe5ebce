package com.duapps.ad.entity.strategy;

/** Stand-in for the DU ad SDK's strategy NativeAd: an ad with the source that served it. */
public interface NativeAd {
    /** "fb" for an ad served through Facebook. */
    String getAdSource();

    Object getRealData();
}
