package com.example.base.util;

import android.widget.ImageView;

import com.facebook.ads.NativeAd;

/**
 * Static image loading for the lists and ad views; hands on to the shared imageloader.ImageLoader.
 */
public class ImageLoader {

    public static void displayImage(ImageView imageView, String url) {
        imageloader.ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void loadCover(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    /**
     * A null image leaves the view as it is.
     */
    public static void loadImage(ImageView imageView, NativeAd.Image image) {
        if (image != null) {
            displayImage(imageView, image.getUrl());
        }
    }
}
