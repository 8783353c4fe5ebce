/*
 * Horizontal list whose public scrollEnabled flag, when false, consumes move events without
 * dispatching them so dragging doesn't scroll, while other events still pass through.
 */
package com.calsalin.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHorizontalListView extends HorizontalListBase {

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean scrollEnabled = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollEnabled == false) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
