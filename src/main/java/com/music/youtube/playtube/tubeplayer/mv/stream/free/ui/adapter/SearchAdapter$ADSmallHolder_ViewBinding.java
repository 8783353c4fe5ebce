/*
 * Connects the six ad views of a small ad row's holder to its fields and releases them on unbind.
 * The constructor looks up every view by id inside the row view and casts it to the field's type,
 * and unbind nulls those fields. Each binding can be unbound once.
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

public class SearchAdapter$ADSmallHolder_ViewBinding implements Unbinder {
    private SearchAdapter.ADSmallHolder target;

    public SearchAdapter$ADSmallHolder_ViewBinding(SearchAdapter.ADSmallHolder target, View source) {
        this.target = target;
        // If an id is absent from source, or its view has another type, ButterKnife throws
        // IllegalStateException naming the field. So the small ad layout must carry the same ids
        // as the big one.
        target.nativeCoverIv = Utils.findRequiredViewAsType(source, R.id.native_cover_iv, "field 'nativeCoverIv'", ImageView.class);
        target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
        target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
        target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
        target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
    }

    @Override
    public void unbind() {
        SearchAdapter.ADSmallHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call trips the check
        // above.
        this.target = null;

        target.nativeCoverIv = null;
        target.nativeAdMedia = null;
        target.adChoicesContainer = null;
        target.nativeAdTitle = null;
        target.nativeAdBody = null;
        target.nativeAdCallToAction = null;
    }
}
