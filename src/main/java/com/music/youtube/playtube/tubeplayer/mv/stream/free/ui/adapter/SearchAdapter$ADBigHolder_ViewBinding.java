/*
 * Connects the six ad views of a big ad row's holder to its fields and later detaches them. The
 * constructor looks up each view by resource id inside the given row view, and unbind clears the
 * fields again. Each binding can be unbound once.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class SearchAdapter$ADBigHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; after that it is null, which marks this binding as
     * spent.
     */
    private SearchAdapter.ADBigHolder target;

    public SearchAdapter$ADBigHolder_ViewBinding(SearchAdapter.ADBigHolder target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws IllegalStateException, naming the field from
        // the quoted text, when the id is missing from source or the view has a different type.
        // The layout must therefore contain all six ids.
        target.nativeCoverIv = Utils.findRequiredViewAsType(source, R.id.native_cover_iv, "field 'nativeCoverIv'", ImageView.class);
        target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
        target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
        target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
        target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
    }

    @Override
    public void unbind() {
        SearchAdapter.ADBigHolder target = this.target;
        // A second unbind finds a null target and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nativeCoverIv = null;
        target.nativeAdMedia = null;
        target.adChoicesContainer = null;
        target.nativeAdTitle = null;
        target.nativeAdBody = null;
        target.nativeAdCallToAction = null;
    }
}
