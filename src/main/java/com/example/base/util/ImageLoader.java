package com.example.base.util;

import android.widget.ImageView;

/**
 * Static image loading for the lists and ad views; hands on to the shared imageloader.ImageLoader.
 */
public class ImageLoader {

    public static void displayImage(ImageView imageView, String url) {
        // The shared loader takes the url first; these helpers take the view first.
        imageloader.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Same as displayImage, as is loadCover.
     */
    public static void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void loadCover(ImageView imageView, String url) {
        displayImage(imageView, url);
    }
}
