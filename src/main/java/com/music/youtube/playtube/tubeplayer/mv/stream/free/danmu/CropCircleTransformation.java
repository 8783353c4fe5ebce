package com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.g_2;

/**
 * Glide transformation that crops a bitmap to its centered square and draws it as a circle.
 */
public class CropCircleTransformation implements g_2<Bitmap> {

    private com.bumptech.glide.load.b.a.c_2 bitmapPool;

    public CropCircleTransformation(Context context) {
        this(com.bumptech.glide.g_2.a(context).a());
    }

    public CropCircleTransformation(com.bumptech.glide.load.b.a.c_2 pool) {
        this.bitmapPool = pool;
    }

    @Override public k<Bitmap> a(k<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.b();

        // The square side is the shorter edge; a 200x120 source gives size 120, x 40, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap when one is available, else allocates a new one of the same size.
        Bitmap result = bitmapPool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // shift the source so its centered square lands in the output
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius is half the side, so the circle touches all four edges of the output.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wraps the result together with the pool it came from.
        return com.bumptech.glide.load.resource.bitmap.c_2.a(result, bitmapPool);
    }

    @Override public String a() {
        return "CropCircleTransformation()";
    }
}
