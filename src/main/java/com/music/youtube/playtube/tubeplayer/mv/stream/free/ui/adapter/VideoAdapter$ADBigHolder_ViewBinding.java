/*
 * Connects the six views of a big native-ad row to the matching fields of a
 * VideoAdapter.ADBigHolder, and can later disconnect them. The constructor fills every field from
 * the row's view tree. unbind drops the holder reference and then nulls those same fields, so it
 * can run only once per binding.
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

public class VideoAdapter$ADBigHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It becomes null after unbind, and that is how a second
   * unbind is detected.
   */
  private VideoAdapter.ADBigHolder target;

  public VideoAdapter$ADBigHolder_ViewBinding(VideoAdapter.ADBigHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and throws, naming the quoted field, if the view is
    // missing or is not of the given class.
    target.nativeCoverIv = Utils.findRequiredViewAsType(source, R.id.native_cover_iv, "field 'nativeCoverIv'", ImageView.class);
    target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ADBigHolder target = this.target;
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
