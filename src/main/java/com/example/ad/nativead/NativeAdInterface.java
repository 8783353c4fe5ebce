/*
 * Network-neutral view of a native ad: text fields, images, view registration and the load and
 * unregister lifecycle. The image types come from the Facebook SDK, so adapters for other networks
 * return null for them.
 */
package com.example.ad.nativead;

import android.view.View;

import com.facebook.ads.NativeAd;

import java.util.List;

public interface NativeAdInterface {
    String getBody();

    void registerView(View view, List<View> clickableViews);

    String getCallToAction();

    /**
     * Ad network specific type code.
     */
    int getAdType();

    View getChoicesView();

    String getImageUrl();

    String getTitle();

    NativeAd.Image getCoverImage();

    NativeAd.Image getAdIcon();

    Object getNativeAd();

    void load();

    void unregister();
}
