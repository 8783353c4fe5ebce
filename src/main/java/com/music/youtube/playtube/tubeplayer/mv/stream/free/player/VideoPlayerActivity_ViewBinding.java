/*
 * Wires VideoPlayerActivity to its layout. The constructor finds each required view by id in
 * source, checks its type and stores it in the activity's field. It also attaches debounced click
 * listeners to the fullscreen, back and ad close views, all three calling onViewClicked. unbind is
 * called once after that to null the fields and detach the listeners; a second call throws.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.player;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.base.adview.RightTinyAdView;
import com.facebook.ads.MediaView;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.sackcentury.shinebuttonlib.ShineButton;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Fills VideoPlayerActivity's view fields and routes the back, fullscreen and ad close clicks to
 * onViewClicked. unbind clears them again.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it so a repeat call can tell the bindings are already
     * cleared.
     */
    private VideoPlayerActivity target;

    /**
     * This and the two fields below are kept only so unbind can remove their click listeners.
     */
    private View viewFullscreen;

    private View viewBack;

    private View viewAdClose;

    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        // Reused for each view that needs a listener, so the view can be stored and then given its
        // listener.
        View view;
        // Each lookup throws if the layout lacks the id or the view has another type, and the
        // message names the field, so a layout change fails as soon as the activity binds.
        target.txt_viewCount = Utils.findRequiredViewAsType(source, R.id.txt_viewCount, "field 'txt_viewCount'", TextView.class);
        target.txt_like = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txt_like'", TextView.class);
        target.txt_dislike = Utils.findRequiredViewAsType(source, R.id.txt_dislike, "field 'txt_dislike'", TextView.class);
        target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", ShineButton.class);
        target.img_channelThumnail = Utils.findRequiredViewAsType(source, R.id.img_channelThumnail, "field 'img_channelThumnail'", ImageView.class);
        target.txt_subscriberCount = Utils.findRequiredViewAsType(source, R.id.txt_subscriberCount, "field 'txt_subscriberCount'", TextView.class);
        // The field name does not match the view id it reads, sw_autoPlay; renaming either one
        // means changing this line.
        target.auto_play = Utils.findRequiredViewAsType(source, R.id.sw_autoPlay, "field 'auto_play'", SwitchCompat.class);
        target.comment_sc = Utils.findRequiredViewAsType(source, R.id.comment_sc, "field 'comment_sc'", SwitchCompat.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.ripple = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'ripple'", MaterialRippleLayout.class);
        target.youtubeLayout = Utils.findRequiredViewAsType(source, R.id.youtube_view_ll, "field 'youtubeLayout'", LinearLayout.class);
        target.mTinyAdLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_player_ad_layout, "field 'mTinyAdLayout'", RightTinyAdView.class);
        // This view is both a field and a click target, so it is found untyped, cast separately,
        // then kept for its listener.
        view = Utils.findRequiredView(source, R.id.fullscreen_iv, "field 'mFullIv' and method 'onViewClicked'");
        target.mFullIv = Utils.castView(view, R.id.fullscreen_iv, "field 'mFullIv'", ImageView.class);
        viewFullscreen = view;
        // Debounced: a click that comes before the main thread handles its next message is
        // dropped, for all such listeners together, so a double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked can tell fullscreen, back and ad
                // close apart by id.
                target.onViewClicked(p0);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mScrollView'", NestedScrollView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.player_rl, "field 'mFrameLayout'", FrameLayout.class);
        // Bound through the IDanmakuView interface, so the view in the layout only has to
        // implement it.
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", IDanmakuView.class);
        target.txt_channelTitle = Utils.findRequiredViewAsType(source, R.id.txt_channelTitle, "field 'txt_channelTitle'", TextView.class);
        target.txt_videoTitle = Utils.findRequiredViewAsType(source, R.id.txt_videoTitle, "field 'txt_videoTitle'", ExpandableTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", RelativeLayout.class);
        target.txt_description = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txt_description'", ExpandableTextView.class);
        target.nativeCoverIv = Utils.findRequiredViewAsType(source, R.id.native_cover_iv, "field 'nativeCoverIv'", ImageView.class);
        target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
        target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
        target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
        target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
        // The back view has no field; it is found only to get a listener, as is the ad close view
        // below.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.native_ad_close_iv, "method 'onViewClicked'");
        viewAdClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayerActivity target = this.target;
        // A second unbind reaches this check and throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a failure partway still marks the bindings as
        // gone.
        this.target = null;

        // After this the activity's view fields are null, so activity code that runs after unbind
        // must not use them.
        target.txt_viewCount = null;
        target.txt_like = null;
        target.txt_dislike = null;
        target.btn_like = null;
        target.img_channelThumnail = null;
        target.txt_subscriberCount = null;
        target.auto_play = null;
        target.comment_sc = null;
        target.arrow = null;
        target.ripple = null;
        target.youtubeLayout = null;
        target.mTinyAdLayout = null;
        target.mFullIv = null;
        target.mScrollView = null;
        target.mFrameLayout = null;
        target.mDanmakuView = null;
        target.txt_channelTitle = null;
        target.txt_videoTitle = null;
        target.mRecyclerView = null;
        target.adContainer = null;
        target.txt_description = null;
        target.nativeCoverIv = null;
        target.nativeAdBody = null;
        target.nativeAdTitle = null;
        target.nativeAdMedia = null;
        target.nativeAdCallToAction = null;
        target.adChoicesContainer = null;

        // The listeners hold the target from the constructor, so removing them stops these views
        // from calling into the activity.
        viewFullscreen.setOnClickListener(null);
        viewFullscreen = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdClose.setOnClickListener(null);
        viewAdClose = null;
    }
}
