/*
 * Connects the five views of a big video row (thumbnail, duration, title, channel, details) to a
 * VideoAdapter.VideoBigHolder. The constructor fills the fields, and unbind nulls them and can be
 * called only once.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class VideoAdapter$VideoBigHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoBigHolder target;

  public VideoAdapter$VideoBigHolder_ViewBinding(VideoAdapter.VideoBigHolder target, View source) {
    this.target = target;

    // Each id must exist in source with the given class, or the lookup throws and names the field
    // in its message.
    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'mThumbnailIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.itemDurationView, "field 'mDurationTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.itemVideoTitleView, "field 'mTitleTv'", TextView.class);
    target.mChannelTv = Utils.findRequiredViewAsType(source, R.id.itemChannelView, "field 'mChannelTv'", TextView.class);
    target.imAdditionalDetailsTv = Utils.findRequiredViewAsType(source, R.id.itemAdditionalDetails, "field 'imAdditionalDetailsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.VideoBigHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so calling unbind again hits the throw above.
    this.target = null;

    target.mThumbnailIv = null;
    target.mDurationTv = null;
    target.mTitleTv = null;
    target.mChannelTv = null;
    target.imAdditionalDetailsTv = null;
  }
}
