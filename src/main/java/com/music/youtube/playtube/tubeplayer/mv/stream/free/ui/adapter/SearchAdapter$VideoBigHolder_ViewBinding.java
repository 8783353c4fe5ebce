/*
 * Binds the five views of a big video row (thumbnail, duration, title, channel and details) to its
 * holder's fields, and nulls them on unbind. The views are located by id within the row view, and
 * a second unbind throws.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class SearchAdapter$VideoBigHolder_ViewBinding implements Unbinder {
    private SearchAdapter.VideoBigHolder target;

    public SearchAdapter$VideoBigHolder_ViewBinding(SearchAdapter.VideoBigHolder target, View source) {
        this.target = target;
        // The lookup throws IllegalStateException naming the field when the id is missing or the
        // view is not of the requested type.
        target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'mThumbnailIv'", ImageView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.itemDurationView, "field 'mDurationTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.itemVideoTitleView, "field 'mTitleTv'", TextView.class);
        target.mChannelTv = Utils.findRequiredViewAsType(source, R.id.itemChannelView, "field 'mChannelTv'", TextView.class);
        target.imAdditionalDetailsTv = Utils.findRequiredViewAsType(source, R.id.itemAdditionalDetails, "field 'imAdditionalDetailsTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchAdapter.VideoBigHolder target = this.target;
        // Unbinding twice is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThumbnailIv = null;
        target.mDurationTv = null;
        target.mTitleTv = null;
        target.mChannelTv = null;
        target.imAdditionalDetailsTv = null;
    }
}
