/*
 * Shows a small ad strip with an icon, a title and a close button, inflated from ad_layout_tiny
 * into this frame. Pressing close starts the right-side leave animation and hides the view. Both
 * animations are loaded once when the view is constructed.
 */
package com.example.base.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base.R;

/**
 * 右边小图标ad
 */

public class RightTinyAdView extends FrameLayout {
    private LinearLayout container;
    private ImageView iconIv, closeIv;
    private TextView titleTv;
    private Animation enterAnim, leaveAnim;

    public RightTinyAdView(Context context) {
        super(context);
        initView(context);
    }

    public RightTinyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RightTinyAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout_tiny, this);
        container = (LinearLayout) view.findViewById(R.id.ad_tiny_container);
        iconIv = (ImageView) view.findViewById(R.id.ad_tiny_icon_iv);
        titleTv = (TextView) view.findViewById(R.id.ad_tiny_title_tv);
        closeIv = (ImageView) view.findViewById(R.id.tiny_ad_close_iv);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is set to GONE straight after the animation starts, so the view also
                // leaves the layout.
                startAnimation(leaveAnim);
                setVisibility(GONE);
            }
        });
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.anim_enter_left);
        leaveAnim = AnimationUtils.loadAnimation(context, R.anim.anim_leave_right);

    }


    private Handler handler = new Handler(Looper.getMainLooper());

}
