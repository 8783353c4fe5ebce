package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/** Stand-in for android-gif-drawable's GifDrawable (its decoder is native): shows the first frame. */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("resource " + id + " is not an image");
        }
    }

    /** 0 loops for ever; the stand-in shows a still first frame, so there is nothing to loop. */
    public void setLoopCount(int loopCount) {
    }
}
