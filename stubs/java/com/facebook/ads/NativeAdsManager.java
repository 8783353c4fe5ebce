/*
 * Only checks that the placement has an ad and ignores count; no ads are held for handing out.
 */
package com.facebook.ads;

import android.content.Context;

import replacement.AdInventory;

/** Stand-in for Facebook Audience Network's NativeAdsManager: loads the ads of one placement. */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final String placementId;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        AdInventory.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdInventory.find("facebook", placementId) == null) {
                listener.onAdError(AdError.NO_FILL);
            } else {
                listener.onAdsLoaded();
            }
        });
    }
}
