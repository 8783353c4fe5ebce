package com.duapps.ad;

import android.content.Context;
import android.view.View;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

import replacement.AdInventory;

/**
 * Stand-in for the DU ad SDK's DuNativeAd, filled from the shared ad inventory once
 * DuAdNetwork.init has run. Channel type 2 is an ad served through Facebook.
 */
public class DuNativeAd {

    private final Context context;
    private final int placementId;
    private DuAdListener listener;
    private DuClickCallback clickCallback;
    private AdInventory.Entry cached;
    private AdInventory.Entry ad;
    private final List<View> registered = new ArrayList<>();

    public DuNativeAd(Context context, int placementId) {
        this(context, placementId, 1);
    }

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        this.context = context;
        this.placementId = placementId;
    }

    public DuNativeAd(Context context, int placementId, List<String> waitIds, int waitSize,
                      String from) {
        this(context, placementId, waitSize);
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void setProcessClickCallback(DuClickCallback callback) {
        this.clickCallback = callback;
    }

    /** Fetches an ad ahead into the cache. */
    public void fill() {
        if (cached == null && DuAdNetwork.isInitialized()) {
            cached = AdInventory.find("du", String.valueOf(placementId));
        }
    }

    public boolean isHasCached() {
        return cached != null;
    }

    /**
     * Takes the cached ad out as this one's loaded ad, so that views registered here reach it;
     * null when nothing is cached.
     */
    public DuNativeAd getCacheAd() {
        if (cached == null) {
            return null;
        }
        ad = cached;
        cached = null;
        return this;
    }

    /** Answers from the cache, or fetches; the listener hears loaded or the error. */
    public void load() {
        AdInventory.post(() -> {
            fill();
            if (cached != null) {
                ad = cached;
                cached = null;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            } else if (listener != null) {
                listener.onError(this, DuAdNetwork.isInitialized() ? AdError.NO_FILL
                        : AdError.NOT_INITIALIZED);
            }
        });
    }

    public void destory() {
        unregisterView();
        listener = null;
        cached = null;
    }

    public String getTitle() {
        return ad == null ? null : ad.title;
    }

    public String getShortDesc() {
        return ad == null ? null : ad.body;
    }

    public String getCallToAction() {
        return ad == null ? null : ad.callToAction;
    }

    public String getIconUrl() {
        return ad == null ? null : ad.iconUrl;
    }

    public String getImageUrl() {
        return ad == null ? null : ad.imageUrl;
    }

    public float getRatings() {
        return ad == null ? 0 : ad.rating;
    }

    public int getAdChannelType() {
        return ad == null ? 0 : ad.channelType;
    }

    /** The network's own ad: a loaded Facebook NativeAd for channel type 2. */
    public Object getOrgAdData() {
        if (ad != null && ad.channelType == 2) {
            return new com.facebook.ads.NativeAd(context, String.valueOf(placementId), ad);
        }
        return ad;
    }

    public NativeAd getRealSource() {
        if (ad == null) {
            return null;
        }
        final Object data = getOrgAdData();
        final String source = ad.channelType == 2 ? "fb" : "du";
        return new NativeAd() {
            @Override
            public String getAdSource() {
                return source;
            }

            @Override
            public Object getRealData() {
                return data;
            }
        };
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, new ArrayList<View>());
    }

    /** Clicks on the clickable views (the view itself when none are named) reach the listener. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registered.addAll(clickableViews.isEmpty() ? List.of(view) : clickableViews);
        for (View clickable : registered) {
            clickable.setOnClickListener(v -> {
                if (clickCallback != null) {
                    clickCallback.onPreClick();
                }
                if (listener != null) {
                    listener.onClick(this);
                }
                if (clickCallback != null) {
                    clickCallback.onFinish();
                }
            });
        }
    }

    public void unregisterView() {
        for (View clickable : registered) {
            clickable.setOnClickListener(null);
        }
        registered.clear();
    }
}
