package com.seldazo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

import unnamed.IconTouchListener;

/**
 * The icon that opens the trigger screen when touched, for the placement in its Pid attribute.
 * The attribute is read through the generated R: aapt here must give attr the first type id, so
 * it cannot keep the committed com.duapps.trigger.R number.
 */
public class TriggerIconView extends ImageView {

    private final int mPid;

    public TriggerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.Pid});
        // A view without a Pid attribute gets placement 0.
        mPid = a.getInt(0, 0);
        // The array is read before it is recycled; it must not be used afterwards.
        a.recycle();
        setOnTouchListener(new IconTouchListener(this));
    }

    /**
     * Static, so other classes can read the placement without a getter on the view.
     */
    public static int getPid(TriggerIconView view) {
        return view.mPid;
    }
}
