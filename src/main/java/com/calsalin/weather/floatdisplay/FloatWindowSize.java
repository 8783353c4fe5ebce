/*
 * Reports sizes in pixels for the floating icon: the default display's size from WindowManager,
 * and the screen size from the resource display metrics.
 */
package com.calsalin.weather.floatdisplay;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.calsalin.weather.base.WeatherUtils2;

/**
 * Sizes in pixels: of the window the floating icon moves in, and of the whole screen.
 */
public class FloatWindowSize {

    public static int getWidth(Context context) {
        return windowSize(context).x;
    }

    public static int getHeight(Context context) {
        return windowSize(context).y;
    }

    public static int getScreenWidth(Context context) {
        return WeatherUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return WeatherUtils2.getScreenHeight(context);
    }

    /**
     * A new Point is filled on each call, so getWidth and getHeight each query the display again
     * and reflect its current size.
     */
    private static Point windowSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getSize(size);
        return size;
    }
}
