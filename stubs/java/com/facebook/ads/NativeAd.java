package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import replacement.AdInventory;

/** Stand-in for Facebook Audience Network's NativeAd, filled from the shared ad inventory. */
public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /** An ad image by URL. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AbstractAdListener listener;
    private AdInventory.Entry ad;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** An ad that is loaded already, as another network hands it on. */
    public NativeAd(Context context, String placementId, AdInventory.Entry ad) {
        this.placementId = placementId;
        this.ad = ad;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; Facebook's NativeAd uses it to choose which media to cache before
     * reporting loaded.
     */
    public void loadAd(MediaCacheFlag flag) {
        AdInventory.post(() -> {
            ad = AdInventory.find("facebook", placementId);
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public String getAdTitle() {
        return ad == null ? null : ad.title;
    }

    public String getAdBody() {
        return ad == null ? null : ad.body;
    }

    public String getAdCallToAction() {
        return ad == null ? null : ad.callToAction;
    }

    public Image getAdIcon() {
        return ad == null || ad.iconUrl.isEmpty() ? null : new Image(ad.iconUrl);
    }

    public Image getAdCoverImage() {
        return ad == null || ad.imageUrl.isEmpty() ? null : new Image(ad.imageUrl);
    }

    /** Clicks on the clickable views (the view itself when none are named) reach the listener. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // No impression is logged here, unlike Facebook's NativeAd, which calls
        // onLoggingImpression once the view shows.
        unregisterView();
        registered.addAll(clickableViews.isEmpty() ? List.of(view) : clickableViews);
        for (View clickable : registered) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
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

    /** Fetches the image on a worker thread and shows it; a URL that is not absolute shows nothing. */
    public static void downloadAndDisplayImage(Image image, final ImageView view) {
        if (image == null || !image.getUrl().startsWith("http")) {
            return;
        }
        final String url = image.getUrl();
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // no image: the view keeps what it shows
            }
        }).start();
    }
}
