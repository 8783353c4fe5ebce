/*
 * Loads images from URLs into ImageViews through three tiers: a map of recently used bitmaps, soft
 * references to the bitmaps it evicts, and PNG files on external storage. A download on an
 * AsyncTask starts only when all three miss. displayImageWithListener drives each request and
 * reports progress through an ImageLoadingListener. Each loading view carries a placeholder
 * drawable pointing at its current download task; a newer request for another URL cancels the
 * older one, and results reaching a view that has moved on are not shown. Both memory tiers are
 * emptied ten seconds after the last display call.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

public class ImageLoader {
    /**
     * External storage root plus a fixed folder, read once when the class loads.
     */
    public final static String storageDir = Environment
        .getExternalStorageDirectory().getPath() + "/duapps/";
    /**
     * Ends with "/", which the string-joined paths in DiskCache rely on.
     */
    public static final String imageDir = storageDir + "img_download/";
    private static volatile ImageLoader instance = null;
    /**
     * Access-ordered LinkedHashMap (third argument true), so each get or put moves the entry to
     * the end and the head is the least recently used. When an insert makes the size 11, the head
     * is copied into softCache as a SoftReference and removed, leaving at most 10 strong bitmaps
     * keyed by URL. getCachedBitmap and cacheInMemory synchronize on the map because LinkedHashMap
     * is not thread-safe.
     */
    private static final HashMap memoryCache = new LinkedHashMap(5, 0.75f, true) {
        private static final int MAX_SIZE = 10;

        @Override
        protected boolean removeEldestEntry(Map.Entry entry) {
            boolean isRemove = false;
            if (size() > MAX_SIZE) {
                ImageLoader.softCache.put(entry.getKey(), new SoftReference(entry.getValue()));
                isRemove = true;
            }
            return isRemove;
        }
    };
    /**
     * The garbage collector may clear these references under memory pressure; a cleared entry is
     * removed when a lookup finds it.
     */
    private static final ConcurrentHashMap softCache = new ConcurrentHashMap(5);
    /**
     * Bound to the Looper of the thread that first calls getInstance, so that thread needs a
     * Looper; clearTask runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearCaches();
        }
    };
    /**
     * Replaces a null listener so later callbacks can be made without null checks.
     */
    private ImageLoadingListener emptyListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, int failReason) {
        }
    };
    /**
     * deliverBitmap updates a view only when running on this thread. onPostExecute runs on the
     * main thread, so views are updated only if the singleton was created there.
     */
    private Thread ownerThread = Thread.currentThread();
    private String cacheDir = imageDir;

    private ImageLoader() {
    }

    /**
     * Checks the strong map first, re-inserting a hit so it becomes the most recent, then the soft
     * map. A soft entry whose bitmap was collected is removed and null is returned. A soft hit is
     * not moved back into the strong map.
     */
    public static Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        synchronized (ImageLoader.memoryCache) {
            bitmap = (Bitmap) ImageLoader.memoryCache.get(key);
            if (bitmap != null) {
                ImageLoader.memoryCache.remove(key);
                ImageLoader.memoryCache.put(key, bitmap);
                return bitmap;
            }
        }

        SoftReference ref = (SoftReference) ImageLoader.softCache.get(key);
        if (ref != null) {
            bitmap = (Bitmap) ref.get();
            if (bitmap != null)
                return bitmap;
            else
                ImageLoader.softCache.remove(key);
        }
        return null;
    }

    /**
     * Downloads and decodes on the calling thread with 10-second connect and read timeouts, saves
     * the decoded bitmap to disk under toCacheKey(url) and returns it. A null or empty URL, a
     * malformed URL, an I/O or security error, and undecodable data all give null.
     */
    private Bitmap decodeFromUrl(String url, ImageLoadingListener listener) {
        Bitmap bitmap = null;
        if (url == null || "".equals(url)) {
            return null;
        }

        InputStream urlInputStream = null;
        try {
            URL _url = new URL(url);
            URLConnection cn = _url.openConnection();
            cn.setConnectTimeout(10000);
            cn.setReadTimeout(10000);
            cn.connect();
            urlInputStream = cn.getInputStream();
            String key = toCacheKey(url);
            // getURL reflects any redirect followed while connecting, so a response ending at this
            // one file name gives null and nothing is saved.
            if (cn.getURL() != null
                && cn.getURL().toString().endsWith("dashi_default_head_middle.gif")) {
                return null;
            }
            // Taken from the Last-Modified header, or 0 when it is absent, and stamped onto the
            // saved file.
            long lastModified = cn.getLastModified();

            if (urlInputStream == null) {
                return null;
            } else {
                // The wrapper makes each skip the decoder requests advance the full count, even
                // when the network stream skips less per call.
                Bitmap tmpBitmap = BitmapFactory
                    .decodeStream(new FullySkippingInputStream(urlInputStream));
                if (tmpBitmap == null) {
                    return null;
                } else {
                    if (key != null) {
                        DiskCache.saveBitmap(cacheDir, key, tmpBitmap, lastModified);
                    }
                    bitmap = tmpBitmap;
                }

            }

        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            try {
                if (urlInputStream != null) {
                    urlInputStream.close();
                }
            } catch (IOException ex) {
            } catch (NumberFormatException ex) {
            }
        }

        return bitmap;
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully constructed
     * object.
     */
    public static ImageLoader getInstance() {
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }
            }
        }
        return ImageLoader.instance;
    }

    /**
     * Null bitmaps are ignored, so failed or cancelled downloads leave the cache unchanged.
     */
    private void cacheInMemory(String key, Bitmap value) {
        if (value != null) {
            synchronized (ImageLoader.memoryCache) {
                ImageLoader.memoryCache.put(key, value);
            }
        }
    }

    /**
     * Returns a task only while the view still shows its placeholder; once a bitmap has been set,
     * or the task has been collected, this gives null.
     */
    private static DownloadTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskBitmapDrawable) {
                TaskBitmapDrawable downloadedDrawable = (TaskBitmapDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }

        return null;
    }

    public static String toCacheKey(String url) {
        String key = Pattern.compile("[^a-zA-Z0-9]").matcher(url).replaceAll("");
        key = key.trim();
        return key;
    }

    /**
     * Starts a download unless the view is already loading this URL, which is reported as failure
     * code 4. Code 5 is reported if the task cannot be constructed.
     */
    private void loadAsync(String url, ImageView imageView, ImageLoadingListener listener) {
        if (shouldReload(url, imageView)) {
            DownloadTask task = null;
            try {
                task = new DownloadTask(imageView, listener);
            } catch (Throwable e) {
            }
            if (task == null) {
                listener.onLoadingFailed(url, imageView, 5);
            } else {
                // The placeholder holds no bitmap, so the view shows nothing until the download
                // finishes; it links the view to the task for later cancellation and result
                // checks.
                TaskBitmapDrawable downloadedDrawable = new TaskBitmapDrawable(null, task);
                if (imageView != null) {
                    imageView.setImageDrawable(downloadedDrawable);
                }
                // Sets the rejection policy on AsyncTask's shared pool, which affects every
                // AsyncTask in the process: when the queue is full, the oldest queued task is
                // dropped to make room.
                ThreadPoolExecutor exec = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                exec.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
                task.executeOnExecutor(exec, new String[]{url});
            }
        } else {
            listener.onLoadingFailed(url, imageView, 4);
        }
    }

    /**
     * Compares against the URL of the task linked to the view; a different URL cancels that task
     * with interruption. A task's url is set only when doInBackground begins, so a task still
     * waiting in the queue does not match and is cancelled and replaced, even for the same URL.
     */
    private static boolean shouldReload(String url, ImageView imageView) {
        boolean reload = true;
        DownloadTask task = getBitmapTask(imageView);
        if (task != null) {
            String bitmapUrl = task.url;
            if (bitmapUrl != null && bitmapUrl.equals(url)) {
                reload = false;
            } else {
                task.cancel(true);
            }
        }

        return reload;
    }

    /**
     * Restarts a 10-second countdown on every call, so the caches are cleared only after 10
     * seconds without a display request.
     */
    private void scheduleClear() {
        handler.removeCallbacks(clearTask);
        handler.postDelayed(clearTask, 10000l);
    }

    public void displayImage(String url, ImageView imageView) {
        displayImageWithListener(url, imageView, emptyListener);
    }

    /**
     * Reports failure code 2 for an empty URL, 3 for a null view, and 1 below API 11, where
     * executeOnExecutor is unavailable. onLoadingStarted comes first, even for requests that then
     * fail.
     */
    public void displayImageWithListener(String url, ImageView imageView,
        ImageLoadingListener listener) {
        boolean needDownload = true;
        if (listener == null) {
            listener = emptyListener;
        }
        listener.onLoadingStarted(url, imageView);
        if (TextUtils.isEmpty(url)) {
            listener.onLoadingFailed(url, imageView, 2);
            return;
        }

        if (imageView == null) {
            listener.onLoadingFailed(url, imageView, 3);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            listener.onLoadingFailed(url, imageView, 1);
            return;
        }
        scheduleClear();
        // The memory lookup is keyed by the raw URL, while the disk file is named by
        // toCacheKey(url).
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap == null) {
            String key = toCacheKey(url);

            if (DiskCache.fileExists(cacheDir, key)) {
                bitmap = DiskCache.loadBitmap(cacheDir + key);

                // A file that exists but fails to decode is deleted, and the image is downloaded
                // again.
                if (bitmap == null) {
                    DiskCache.deleteFile(cacheDir, key);
                } else {
                    needDownload = false;
                }
            }

            if (needDownload) {
                loadAsync(url, imageView, listener);
            } else {
                // A disk hit is added to memory so the next request for the URL skips decoding.
                cacheInMemory(url, bitmap);
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundResource(android.R.color.transparent);
                imageView.setVisibility(View.VISIBLE);
                listener.onLoadingComplete(url, imageView, bitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundResource(android.R.color.transparent);
            imageView.setVisibility(View.VISIBLE);
            listener.onLoadingComplete(url, imageView, bitmap);
        }
    }

    /**
     * Empties both memory tiers; files on disk are kept, so later requests fall back to them.
     */
    public void clearCaches() {
        memoryCache.clear();
        softCache.clear();
    }

    /**
     * Placeholder drawable that ties a view to its download task; the weak reference lets a
     * finished or abandoned task be collected even while the view still shows the placeholder.
     */
    static class TaskBitmapDrawable extends BitmapDrawable {
        private final WeakReference task;

        public TaskBitmapDrawable(Bitmap bitmap, DownloadTask task) {
            super(bitmap);
            this.task = new WeakReference(task);
        }

        public DownloadTask getTask() {
            return (DownloadTask) this.task.get();
        }
    }

    /**
     * Runs decodeFromUrl on a pool thread and hands the result back on the main thread. The view
     * is held weakly, so a pending download does not keep a discarded view alive.
     */
    class DownloadTask extends AsyncTask {
        private String url;
        private final WeakReference viewRef;
        private ImageLoadingListener listener;

        public DownloadTask(ImageView imageView, ImageLoadingListener listener) {
            this.viewRef = new WeakReference(imageView);
            this.listener = listener;
        }

        /**
         * Records the URL as the work starts; shouldReload uses it to recognise a repeated request
         * for the same view.
         */
        protected Bitmap downloadBitmap(String... params) {
            this.url = params[0];
            return decodeFromUrl(url, listener);
        }

        /**
         * A cancelled task's bitmap is discarded and reported as failure code 6, the same as a
         * failed download. The listener is called even when the view has been collected, and then
         * receives null for it. The view is updated only if its placeholder still points to this
         * task, so a result that arrives after the view was given another URL is not shown.
         */
        protected void deliverBitmap(Bitmap bitmap) {
            if (this.isCancelled()) {
                bitmap = null;
            }
            cacheInMemory(url, bitmap);
            ImageView imageView = null;
            if (viewRef != null) {
                imageView = viewRef.get() == null ? null : (ImageView) viewRef.get();
            }
            if (bitmap != null) {
                listener.onLoadingComplete(url, imageView, bitmap);
            } else {
                listener.onLoadingFailed(url, imageView, 6);
            }
            if (imageView != null) {
                DownloadTask bitmapTask = getBitmapTask(imageView);
                if (bitmapTask != null && this == bitmapTask
                    && ImageLoader.this.ownerThread != null
                    && ImageLoader.this.ownerThread == Thread.currentThread()) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBackgroundResource(android.R.color.transparent);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverBitmap((Bitmap) result);
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so the listener still
         * receives a failure callback.
         */
        @Override
        protected void onCancelled(Object result) {
            deliverBitmap(null);
        }
    }

    /**
     * skip keeps going until n bytes are skipped or the stream ends. When the inner skip makes no
     * progress, one byte is read to tell a stalled stream from end of stream. For n = 100, if the
     * inner stream skips 40 and then 0, a read consumes byte 41 and the loop continues for the
     * remaining 59.
     */
    public static class FullySkippingInputStream extends FilterInputStream {
        public FullySkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
