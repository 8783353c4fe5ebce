/*
 * Downloads one image URL for ImageLoader in the background. The image view is held through a weak
 * reference, so it can be collected while the download runs. The worker thread fetches the bitmap
 * through ImageLoader.downloadBitmap. The result, or null after cancellation, then goes through
 * deliverBitmap, which caches it, notifies the listener and shows it in the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import imageloader.ImageLoadingListener;

import java.lang.ref.WeakReference;

class DownloadTask extends AsyncTask {
    String url;

    private final WeakReference imageViewRef;

    private ImageLoadingListener listener;

    final ImageLoader owner;

    public DownloadTask(ImageLoader owner, ImageView imageView, ImageLoadingListener listener) {
        this.owner = owner;
        imageViewRef = new WeakReference(imageView);
        this.listener = listener;
    }

    protected Bitmap loadBitmap(String... params) {
        // The url field is set only once the worker starts; until then it is null, and
        // cancelPotentialDownload cancels this task for any new request on the same view.
        url = params[0];
        return owner.downloadBitmap(url, listener);
    }

    /**
     * Caches the result, notifies the listener and, if this task still
     * belongs to the image view, shows the bitmap in it.
     */
    protected void deliverBitmap(Bitmap bitmap) {

        if (isCancelled()) {
            bitmap = null;
        }

        owner.putCachedBitmap(url, bitmap);

        ImageView imageView = null;
        if (imageViewRef != null) {
            imageView = (ImageView) imageViewRef.get();
        }

        if (bitmap != null) {
            listener.onLoadingComplete(url, imageView, bitmap);
        } else {
            // This failure path covers both cancellation and any null result from downloadBitmap.
            listener.onLoadingFailed(url, imageView, 6);
        }

        if (imageView != null) {

            DownloadTask downLoadTask = owner.getDownloadTask(imageView);

            // The view's drawable points to this task only if no newer request or bitmap has
            // replaced it, so a stale result cannot overwrite a newer image.
            if (downLoadTask != null && this == downLoadTask) {
                if (owner.ownerThread != null && owner.ownerThread == Thread.currentThread()) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBackgroundResource(android.R.color.transparent);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object bitmap) {

        deliverBitmap((Bitmap) bitmap);
    }

    @Override
    protected void onCancelled(Object bitmap) {
        deliverBitmap(null);
    }
}
