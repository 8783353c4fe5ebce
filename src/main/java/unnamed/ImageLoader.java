/*
 * Loads images into ImageViews through three tiers: an in-memory map, files under an
 * external-storage directory, and network downloads run as DownloadTask instances. display checks
 * memory, then the disk file named by toFileName, and only then starts a download; DownloadTask
 * feeds the downloaded bitmap back through putCachedBitmap. A DownloadedDrawable placed on the
 * view links the view to its running task. Each display call reschedules a cache clear ten seconds
 * later.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import imageloader.DiskCache;
import imageloader.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageLoader {

    public final static String rootDir = Environment.getExternalStorageDirectory().getPath()
            + "/examplevendor/";

    public final static String imageDir = rootDir + "img_download/";

    private static volatile ImageLoader instance = null;

    /**
     * getCachedBitmap and putCachedBitmap synchronize on this map itself.
     */
    private static final HashMap memoryCache = new LruBitmapMap(
            5, 0.75f, true);

    /**
     * Holds SoftReferences to bitmaps and is checked after the memory map; entries whose bitmap
     * has been cleared by the GC are removed when looked up.
     */
    static final ConcurrentHashMap softCache = new ConcurrentHashMap(5);

    private final Handler handler = new Handler();

    //posted to the handler to clear the caches
    private final Runnable cacheClearTask = new CacheClearTask(this);

    private ImageLoadingListener defaultListener = new EmptyImageListener(this);

    /**
     * deliverBitmap only sets a downloaded bitmap into the view when it runs on this thread, the
     * one that created the instance.
     */
    Thread ownerThread = Thread.currentThread();

    private String cacheDir = imageDir;

    private ImageLoader() {
    }


    public static Bitmap getCachedBitmap(String url) {
        Bitmap bitmap;

        // step 1: check if the image is in memory cache
        synchronized (memoryCache) {
            bitmap = (Bitmap) memoryCache.get(url);
            if (bitmap != null) {
                // 移到最近访问的位置
                memoryCache.remove(url);
                // 重新添加回去
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        // step 2: check the soft reference cache
        SoftReference reference = (SoftReference) softCache.get(url);
        if (reference != null) {
            bitmap = (Bitmap) reference.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                // soft reference has been cleared by GC if bitmap is null
                softCache.remove(url);
            }
        }
        return null;
    }

    /**
     * Runs on a DownloadTask worker thread. It returns null for a null or empty URL, for
     * connection, read or security errors, and when decoding fails. A decoded bitmap is also
     * written to disk under toFileName(url), together with the Last-Modified time.
     */
    Bitmap downloadBitmap(String url, ImageLoadingListener listener) {

        if (url == null || "".equals(url)) {
            return null;
        }
        Bitmap bitmap = null;

        InputStream is = null;
        try {
            URL mUrl = new URL(url);

            URLConnection con = mUrl.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.connect();
            is = con.getInputStream();
            String key = toFileName(url);

            // The check uses the connection's URL after connect, so that image is rejected before
            // any decoding.
            if(con.getURL() != null){
                if(con.getURL().toString().endsWith("dashi_default_head_middle.gif")){
                    return null;
                }
            }
            //read header field
            long lastModified = con.getLastModified();

            if (is != null) {
                bitmap = BitmapFactory.decodeStream(new imageloader.ImageLoader.FullySkippingInputStream(is));
                if (bitmap != null) {
                    if (key != null) {
                        DiskCache.saveBitmap(cacheDir, key, bitmap, lastModified);
                    }
                }
            }

            // The bitmap is not put into the memory map here; DownloadTask.deliverBitmap does that
            // once the task finishes.
            return bitmap;

        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException | NumberFormatException e) {
                // ignore close failures
            }

        }
    }

    /**
     * Creates the singleton lazily with double-checked locking, and the volatile field publishes
     * the fully built instance. Construction creates a Handler, which needs a Looper on the
     * calling thread, and it records ownerThread.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The task is found through the DownloadedDrawable that startDownload set on the view; once a
     * real bitmap replaces that drawable, this returns null.
     */
    static DownloadTask getDownloadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getDownloadTask();
            }
        }
        return null;
    }

    /**
     * Null bitmaps are skipped, so cancelled or failed downloads leave no entry.
     */
    void putCachedBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * @return false if the same url is already being downloaded into the image view,
     * else true (a running download of another url is cancelled)
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        DownloadTask bitmapDownloaderTask = getDownloadTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (url == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    public static String toFileName(String key) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9]");
        Matcher m = p.matcher(key);

        return m.replaceAll("").trim();
    }

    private void startDownload(String url, ImageView imageView, ImageLoadingListener listener) {
        if (cancelPotentialDownload(url, imageView)) {
            DownloadTask task = null;
            try {
                task = new DownloadTask(this, imageView, listener);
            } catch (Throwable e) {
                //do nothing
            }

            if (task == null) {
                listener.onLoadingFailed(url, imageView, 5);
                return;
            }

            // Placing the task on the view lets getDownloadTask, cancelPotentialDownload and
            // deliverBitmap recognise the current request for that view.
            DownloadedDrawable downloadedDrawable = new DownloadedDrawable(null, task);
            if (imageView != null) {
                imageView.setImageDrawable(downloadedDrawable);
            }
            ThreadPoolExecutor exe = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // This sets the rejection policy on AsyncTask's shared pool, which every AsyncTask
            // using that executor is subject to. When the pool's queue is full, the oldest waiting
            // task is dropped instead of an exception being thrown.
            exe.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            task.executeOnExecutor(exe, new String[]{url});
        } else {
            listener.onLoadingFailed(url, imageView, 4);
        }
    }

    private void scheduleCacheClear() {
        // Removing the pending task first means the clear runs ten seconds after the most recent
        // display call, not after the first one.
        handler.removeCallbacks(cacheClearTask);
        handler.postDelayed(cacheClearTask, 10000);
    }

    /**
     * Calls onLoadingStarted first, then reports completion or failure. The report comes either
     * here or later from DownloadTask.
     */
    public void display(String imgUrl, ImageView imgView, ImageLoadingListener listener) {
        if (listener == null) {
            listener = defaultListener;
        }

        listener.onLoadingStarted(imgUrl, imgView);

        if (TextUtils.isEmpty(imgUrl)) {
            listener.onLoadingFailed(imgUrl, imgView, 2);
            return;
        }
        if (imgView == null) {
            listener.onLoadingFailed(imgUrl, imgView, 3);
            return;
        }
        // executeOnExecutor and AsyncTask.THREAD_POOL_EXECUTOR, which startDownload relies on,
        // need API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            listener.onLoadingFailed(imgUrl, imgView, 1);
            return;
        }

        scheduleCacheClear();

        Bitmap bitmap = getCachedBitmap(imgUrl);

        if (bitmap == null) {

            //check local cache
            String key = toFileName(imgUrl);
            boolean toDownload = true;

            // A disk file that fails to decode is deleted, so the download that follows can
            // replace it.
            if (DiskCache.fileExists(cacheDir, key)) {
                bitmap = DiskCache.loadBitmap(cacheDir + key);
                if (bitmap == null) {
                    DiskCache.deleteFile(cacheDir, key);
                } else {
                    toDownload = false;
                }
            }

            if (toDownload) {
                //not cached, start a download task, downloaded bitmap will go to cache
                startDownload(imgUrl, imgView, listener);
            } else {
                // A disk hit is promoted into the memory map, so the next display of this URL
                // skips the file read.
                putCachedBitmap(imgUrl, bitmap);
                imgView.setImageBitmap(bitmap);
                imgView.setBackgroundResource(android.R.color.transparent);
                imgView.setVisibility(View.VISIBLE);
                listener.onLoadingComplete(imgUrl, imgView, bitmap);
            }
            return;
        } else {
            imgView.setImageBitmap(bitmap);
            imgView.setBackgroundResource(android.R.color.transparent);
            imgView.setVisibility(View.VISIBLE);
            listener.onLoadingComplete(imgUrl, imgView, bitmap);
            return;
        }
    }

    public void clearCache() {
        memoryCache.clear();
        softCache.clear();
    }

}
