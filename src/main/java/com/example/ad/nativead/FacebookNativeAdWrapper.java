/*
 * Adapts an Audience Network native ad to NativeAdBase. The constructor creates the ad for the
 * placement id with an AbstractAdListener that forwards clicks, loads, errors and impression
 * logging to the NativeAdListener, tracing each at error level. Text and image getters read
 * straight from the SDK ad. getChoicesView builds a fresh AdChoicesView on each call. load asks
 * for all media to be cached and does nothing once the SDK reports the ad loaded.
 */
package com.example.ad.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdWrapper extends NativeAdBase {

    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Holds only the view from the most recent getChoicesView call.
     */
    private AdChoicesView choicesView;
    private Context context;

    public FacebookNativeAdWrapper(Context context, String placementId) {
        super(context, placementId);

        this.context = context;
        nativeAd = new com.facebook.ads.NativeAd(context, placementId);
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                if (listener != null) {
                    listener.onAdClicked(FacebookNativeAdWrapper.this);
                }
                logger.error("FbNativeAd onAdClicked");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                if (listener != null) {
                    listener.onAdLoaded(FacebookNativeAdWrapper.this);
                }
                logger.error("FbNativeAd onAdLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                if (listener != null) {
                    listener.onAdFailed(FacebookNativeAdWrapper.this, adError);
                }
                logger.error("FbNativeAd " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            // Unlike the DU wrapper, impressions here come from the SDK's own impression logging,
            // not from clicks.
            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
                logger.error("FbNativeAd onLoggingImpression");

                if (listener != null) {
                    listener.onAdImpression(FacebookNativeAdWrapper.this);
                }
            }
        });
    }

    @Override
    public String getBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        if (clickableViews == null) {
            clickableViews = new ArrayList<>();
        }
        nativeAd.registerViewForInteraction(view, clickableViews);
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public int getAdType() {
        return 16;
    }

    @Override
    public View getChoicesView() {
        // Each call creates a new view bound to this ad and replaces the reference held in
        // choicesView.
        choicesView = new AdChoicesView(context, nativeAd, true);
        return choicesView;
    }

    @Override
    public String getImageUrl() {
        // With no cover image the URL is null rather than a NullPointerException.
        return nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public NativeAd.Image getCoverImage() {
        return nativeAd.getAdCoverImage();
    }

    @Override
    public NativeAd.Image getAdIcon() {
        return nativeAd.getAdIcon();
    }

    @Override
    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        // Once the SDK reports the ad loaded, further load calls do nothing, so the listener gets
        // no second onAdLoaded.
        if (!nativeAd.isAdLoaded()) {
            // MediaCacheFlag.ALL asks the SDK to cache every kind of media with the ad.
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    @Override
    public void unregister() {
        nativeAd.unregisterView();
    }
}
