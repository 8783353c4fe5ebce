package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.MediaView;

/** Stand-in for the DU ad SDK's DuAdMediaView: shows a Facebook-served ad's cover image. */
public class DuAdMediaView extends FrameLayout {

    public DuAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in plays no video, so there is nothing to start. */
    public void setAutoPlay(boolean autoPlay) {
    }

    public void setNativeAd(NativeAd ad) {
        removeAllViews();
        if (ad != null && ad.getRealData() instanceof com.facebook.ads.NativeAd) {
            MediaView media = new MediaView(getContext());
            addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            media.setNativeAd((com.facebook.ads.NativeAd) ad.getRealData());
        }
    }
}
