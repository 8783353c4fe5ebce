/*
 * Lays out an adapter's views in one horizontal row: the constructor builds the single
 * LinearLayout child a HorizontalScrollView allows, and setAdapter fills that row.
 */
package com.calsalin.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list: the adapter's views side by side in one row.
 */
public class HorizontalListBase extends HorizontalScrollView {

    private final LinearLayout row;

    public HorizontalListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old views are cleared first, so a later call replaces the row instead of appending;
        // every view is built fresh, with no old view to reuse.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
