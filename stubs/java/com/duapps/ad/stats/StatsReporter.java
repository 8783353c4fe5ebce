package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.LogHelper;

/** Stand-in for the DU ad SDK's StatsReporter: there is no stats server, so events go to the log. */
public class StatsReporter {

    public static void reportNoAds(Context context, int placementId) {
        LogHelper.d("StatsReporter", "no ads for placement " + placementId);
    }
}
