/*
 * Exercises ImageLoader.display with a download from a local ReplacementServer, two later loads
 * with the server stopped (one before and one after clearCache), and failures for an empty url and
 * a null view. events records the complete and failed callbacks in order, with each failure's
 * reason code; onLoadingStarted records nothing. After the download, the test also checks that the
 * image's file exists in the disk cache.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import imageloader.DiskCache;
import imageloader.ImageLoadingListener;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final List<String> events = new ArrayList<>();

    private final ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            events.add("complete");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, int failReason) {
            events.add("failed " + failReason);
        }
    };

    @Test
    public void loadsFromMemoryThenDiskThenDownload() throws Exception {
        // Reports external storage as mounted, so the loader's disk cache has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReplacementServer server = ReplacementServer.start(0);
        // A query the server ignores keeps the url apart from any loaded before.
        String url = server.baseUrl() + "images/ad_icon.png?" + System.nanoTime();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader loader = ImageLoader.getInstance();
        try {
            loader.display(url, view, listener);
            // display returns before the download ends, so nothing has been reported yet.
            assertTrue(events.isEmpty());
            // Polls up to 100 times, 50 ms apart, letting the download thread work and then
            // running the callback it posted to the main looper.
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(List.of("complete"), events);
            assertTrue(DiskCache.fileExists(ImageLoader.imageDir, ImageLoader.toFileName(url)));
        } finally {
            server.stop();
        }
        // The server is stopped from here on, so no later call can download: this one finds the
        // image already loaded, and the one after clearCache must use another copy, such as the
        // file checked above.
        loader.display(url, view, listener);
        loader.clearCache();
        loader.display(url, view, listener);
        // An empty url fails with reason 2, and a null view fails with reason 3.
        loader.display("", view, listener);
        loader.display(url, null, listener);
        // All five events are in place without the looper being idled after the download.
        assertEquals(List.of("complete", "complete", "complete", "failed 2", "failed 3"), events);
    }
}
