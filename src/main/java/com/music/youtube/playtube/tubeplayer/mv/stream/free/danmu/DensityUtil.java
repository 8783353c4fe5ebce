/*
 * Converts dp and sp to whole pixels using the display metrics of the application context,
 * rounding to the nearest pixel by adding 0.5 before truncation; App.getContext() must already
 * return a context.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu;

import android.content.Context;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.App;

public final class DensityUtil {

    public static int dpToPx(float dp) {
        final float density = getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private static Context getAppContext() {
        return App.getContext();
    }

    public static int spToPx(float sp) {
        final float scaledDensity = getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

}
