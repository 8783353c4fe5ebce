package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads' NativeAppInstallAdView: a plain frame around the ad's views. */
public class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    /**
     * Empty bodies here, unlike Google Mobile Ads, which tracks clicks and impressions on these
     * views.
     */
    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setCallToActionView(View view) {
    }
}
