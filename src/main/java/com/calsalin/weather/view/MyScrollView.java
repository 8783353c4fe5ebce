/*
 * A ScrollView with no behaviour of its own, so layouts can refer to it by its own type.
 */
package com.calsalin.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The landing page's vertical scroll view. */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
