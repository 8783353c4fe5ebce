package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps for the trigger card background.
 */
public class BlurHelper {

    /**
     * Returns a copy of the bitmap with a box blur of the given radius, run once across and once
     * down.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 0 or less returns an unblurred ARGB_8888 copy.
        if (radius > 0) {
            // Across: each row has w pixels one apart, and rows start w apart.
            pixels = blurPass(pixels, w, h, radius, 1, w);
            // Down: each column has h pixels w apart, and columns start one apart.
            pixels = blurPass(pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Scales the bitmap down to an eighth first, so a large image blurs quickly and more widely.
     */
    public static Bitmap blurScaled(Bitmap source, int radius) {
        // A 100x4 source becomes 12x1. max(1) stops either side from reaching 0. The radius then
        // covers eight times as many source pixels.
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        return blur(Bitmap.createScaledBitmap(source, w, h, true), radius);
    }

    /**
     * Averages each pixel with its neighbours within the radius along one direction: a line has
     * {@code length} pixels {@code step} apart, and lines start {@code lineStep} apart.
     */
    private static int[] blurPass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges. With radius 2, pixel 0 averages 3 pixels
                // while inner pixels average 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    // >>> stops the alpha byte being sign-extended into a negative value.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division rounds each channel down.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
