/*
 * Stores and reads bitmaps as files on external storage, checking that storage is mounted before
 * each load or save. Most paths are built by joining a directory string and a file name, so the
 * directory must end with a separator. saveBitmap writes PNG and checks that the written file is
 * non-empty; loadBitmap decodes it back, preferring a lower colour depth.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache {

    /**
     * Returns null when storage is not mounted, or when the file cannot be opened or decoded.
     */
    public static Bitmap loadBitmap(String pathName) {
        if (!isExternalStorageReady()) {
            return null;
        }

        return decodeFile(pathName);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Plain string concatenation: dir "/a/img/" and name "x" give "/a/img/x", while a dir without
     * the trailing slash gives "/a/imgx".
     */
    public static boolean fileExists(String dir, String fileName) {
        File f = new File(dir + fileName);
        return f.exists();
    }

    public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap,
        long lastModified) {
        if (!isExternalStorageReady()) {
            return false;
        }

        // The result of ensureDir is not checked; if the directory is still missing, createNewFile
        // throws an IOException and the method returns false.
        ensureDir(dir);

        File file = new File(dir + fileName);
        if (bitmap != null) { // prevent from saving empty files
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;
            FileInputStream inputStream = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // Closed here so the bytes are written before the read-back check; the second
                // close in finally has no further effect.
                out.close();
                inputStream = file != null ? new FileInputStream(file) : null;
                if (inputStream != null) {
                    // A file that reads back with no bytes is deleted, and false is returned.
                    if (inputStream.available() == 0) {
                        if (file.exists()) {
                            file.delete();
                        }
                        return false;
                    }
                }
                // A value of 0 or below leaves the file with its own write time; a positive value,
                // such as a server's Last-Modified time in milliseconds, is stamped onto it.
                if (lastModified > 0) {
                    file.setLastModified(lastModified);
                }
                return true;
            } catch (IOException ex) {
            } finally {
                DiskCache.closeQuietly(out);
                DiskCache.closeQuietly(inputStream);
            }
        }

        // Reached for a null bitmap, or after an IOException while writing or reading back.
        return false;
    }

    /**
     * Uses File(parent, child), so unlike fileExists this works with or without a trailing
     * separator on dirPath.
     */
    public static void deleteFile(String dirPath, String filePath) {
        File file = new File(dirPath, filePath);
        file.delete();
    }

    /**
     * Creates the directory and any missing parents; returns false only when storage is not
     * mounted, not when mkdirs fails.
     */
    private static boolean ensureDir(String dirPath) {

        if (isExternalStorageReady()) {

            File file = new File(dirPath);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
            } else {
                file.mkdirs();
            }
        } else {
            return false;
        }
        return true;
    }

    private static Bitmap decodeFile(String uri) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Asks for RGB_565, 2 bytes per pixel rather than ARGB_8888's 4; the decoder treats this
        // as a preference.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // These two options let older platform versions free the pixel memory and decode it again
        // from the input when needed.
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        Bitmap bitmap = null;
        FileInputStream fs = null;
        try {
            // A missing file is caught and yields null, as does content BitmapFactory cannot
            // decode.
            fs = new FileInputStream(uri);
            bitmap = BitmapFactory.decodeStream(fs, null, opts);
        } catch (FileNotFoundException e) {
        } finally {
            closeQuietly(fs);
        }
        return bitmap;
    }
}
