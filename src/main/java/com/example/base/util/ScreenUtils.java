/*
 * Reads the current display metrics from the context's resources to give the screen size and
 * convert dp to pixels.
 */
package com.example.base.util;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, then 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
