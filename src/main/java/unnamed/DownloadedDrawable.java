package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Put into an image view while its download runs, so the loader can find and cancel the task.
 */
class DownloadedDrawable extends BitmapDrawable {

    /**
     * The reference is weak, so the drawable does not keep a task alive. getDownloadTask returns
     * null once the task is collected.
     */
    private final WeakReference taskRef;

    DownloadedDrawable(Bitmap bitmap, DownloadTask task) {
        super(bitmap);
        taskRef = new WeakReference(task);
    }

    DownloadTask getDownloadTask() {
        return (DownloadTask) taskRef.get();
    }
}
