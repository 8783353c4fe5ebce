/*
 * Adapts a DU native ad to NativeAdBase. The constructor parses the numeric placement id, creates
 * the SDK ad and installs a listener that forwards load, click and error events, then calls fill.
 * load, unregister and the text getters delegate to that ad. This adapter has no AdChoices view,
 * cover image or icon, so those getters return null and callers must handle that, using
 * getImageUrl for the picture.
 */
package com.example.ad.nativead;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class DuNativeAdWrapper extends NativeAdBase {

    private DuNativeAd nativeAd;
    private Context context;

    public DuNativeAdWrapper(Context context, String placementId) {
        super(context, placementId);

        this.context = context;
        // Integer.valueOf throws NumberFormatException for a non-numeric placement id.
        nativeAd = new DuNativeAd(context, Integer.valueOf(placementId), 2);
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {
                if (listener != null) {
                    listener.onAdLoaded(DuNativeAdWrapper.this);
                }
                // error is the only public Logger method, so these trace messages go out at ERROR
                // level.
                logger.error("BaiduNativeAd onAdLoaded");
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
                if (listener != null) {
                    // A click is reported both as a click and as an impression, since this SDK
                    // listener has no separate impression callback.
                    listener.onAdClicked(DuNativeAdWrapper.this);
                    listener.onAdImpression(DuNativeAdWrapper.this);
                }
                logger.error("BaiduNativeAd onAdClicked");
            }

            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {
                if (listener != null) {
                    listener.onAdFailed(DuNativeAdWrapper.this, adError);
                }
                // Reads the code and message from adError after the listener has already been
                // told.
                logger.error("BaiduNativeAd " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
        });
        nativeAd.fill();
    }

    @Override
    public String getBody() {
        return nativeAd.getShortDesc();
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // A null list becomes empty, so the SDK always receives a list.
        if (clickableViews == null) {
            clickableViews = new ArrayList<>();
        }
        nativeAd.registerViewForInteraction(view, clickableViews);
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public int getAdType() {
        // 18 is this network's type code; the Facebook wrapper returns 16, which lets callers tell
        // the two apart.
        return 18;
    }

    @Override
    public View getChoicesView() {
        // No AdChoices view for this network, so callers get null.
        return null;
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public NativeAd.Image getCoverImage() {
        // The image types come from the Facebook SDK, so this network returns null for cover and
        // icon.
        return null;
    }

    @Override
    public NativeAd.Image getAdIcon() {
        return null;
    }

    @Override
    public Object getNativeAd() {
        // Returns the DuNativeAd itself; callers must cast it to use it.
        return nativeAd;
    }

    @Override
    public void load() {
        nativeAd.load();
    }

    @Override
    public void unregister() {
        nativeAd.unregisterView();
    }
}
