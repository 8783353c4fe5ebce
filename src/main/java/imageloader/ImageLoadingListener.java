package imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when an image starts loading, arrives or fails (with the loader's failure code).
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * failReason is an int code from the loader, not an exception.
     */
    void onLoadingFailed(String imageUri, View view, int failReason);
}
