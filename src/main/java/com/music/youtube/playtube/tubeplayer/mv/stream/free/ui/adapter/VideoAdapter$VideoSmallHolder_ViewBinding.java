/*
 * Connects the five views of a small video row to a VideoAdapter.VideoSmallHolder. It uses the
 * same ids as the big video row, so either layout must contain all five. unbind nulls the fields
 * once and throws if called again.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class VideoAdapter$VideoSmallHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoSmallHolder target;

  public VideoAdapter$VideoSmallHolder_ViewBinding(VideoAdapter.VideoSmallHolder target, View source) {
    this.target = target;

    // A missing view or a view of the wrong class makes this throw, with the quoted field name in
    // the message.
    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'mThumbnailIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.itemDurationView, "field 'mDurationTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.itemVideoTitleView, "field 'mTitleTv'", TextView.class);
    target.mChannelTv = Utils.findRequiredViewAsType(source, R.id.itemChannelView, "field 'mChannelTv'", TextView.class);
    target.imAdditionalDetailsTv = Utils.findRequiredViewAsType(source, R.id.itemAdditionalDetails, "field 'imAdditionalDetailsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.VideoSmallHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a later unbind detectable.
    this.target = null;

    target.mThumbnailIv = null;
    target.mDurationTv = null;
    target.mTitleTv = null;
    target.mChannelTv = null;
    target.imAdditionalDetailsTv = null;
  }
}
