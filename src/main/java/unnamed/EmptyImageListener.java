/*
 * Listener whose callbacks do nothing. ImageLoader.display substitutes it when the caller passes
 * null, so the loader can invoke callbacks without null checks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import imageloader.ImageLoadingListener;

class EmptyImageListener implements ImageLoadingListener {
    final ImageLoader owner;

    EmptyImageListener(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // do nothing
    }
}
