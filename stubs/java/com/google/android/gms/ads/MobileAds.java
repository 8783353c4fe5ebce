package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' MobileAds: the stand-in network needs no set-up. */
public class MobileAds {

    /**
     * Empty here, unlike Google Mobile Ads, which sets up the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
