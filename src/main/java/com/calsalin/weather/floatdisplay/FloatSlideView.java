package com.calsalin.weather.floatdisplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The panel that slides open from the floating icon; its height grows with the animation.
 */
public class FloatSlideView extends View {

    public FloatSlideView(Context context) {
        super(context);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet given layout params is left unchanged.
        if (params != null) {
            params.height = height;
            // Setting the params again triggers a new layout; changing height alone would not.
            setLayoutParams(params);
        }
    }
}
