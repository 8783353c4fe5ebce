/*
 * Connects the six views of a small native-ad row to the fields of a VideoAdapter.ADSmallHolder.
 * The ids match the big ad row's ids, so both layouts must define every one of them. The
 * constructor fills the fields, and unbind clears them once; a second call fails.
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

public class VideoAdapter$ADSmallHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind sets it to null. While it is set, this binding holds a strong reference to
   * the holder.
   */
  private VideoAdapter.ADSmallHolder target;

  public VideoAdapter$ADSmallHolder_ViewBinding(VideoAdapter.ADSmallHolder target, View source) {
    this.target = target;

    target.nativeCoverIv = Utils.findRequiredViewAsType(source, R.id.native_cover_iv, "field 'nativeCoverIv'", ImageView.class);
    target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ADSmallHolder target = this.target;
    // The holder reference is cleared before the fields, so a repeated call always reaches this
    // throw.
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
