/*
 * Shows a RecyclerView list that mixes video items and native-ad items. Each item's type selects a
 * view type. onCreateViewHolder then inflates a small or big layout depending on
 * PrefsHelper.count, and onBindViewHolder fills whichever holder class came back. Video rows show
 * a thumbnail, title, channel, duration and a details line, and they share one click listener that
 * reads the item from the row's tag. Ad rows fill their text from the ad and pick a media view or
 * a cover image by ad type, then register their clickable views with the ad.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.base.util.ImageLoader;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.VideoFormatter;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for color lookups and for relative-time formatting of big video rows.
     */
    private Context context;

    /**
     * May be null. Only video rows get it; ad clicks go through registerView instead.
     */
    private View.OnClickListener clickListener;

    /**
     * Holds both plain items and VideoADBean ad items. The constructor replaces this empty list,
     * possibly with null.
     */
    private List<VideoBean.items> items = new ArrayList<>();

    /**
     * Keeps the caller's list by reference. Later edits to it appear only after a notify call.
     */
    public VideoAdapter(Context context, List<VideoBean.items> items, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * Returns the same list object the adapter reads, so any change made through it must be
     * followed by a notify call.
     */
    public List<VideoBean.items> getItems() {
        return items;
    }

    /**
     * Replaces the list and redraws every row. A null list counts as zero rows.
     */
    public void setItems(List<VideoBean.items> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, and a list of 5 items gives 5.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the item's type, which onCreateViewHolder compares against
        // ITEM_VIDEO and ITEM_AD. For example, an ITEM_AD item returns ITEM_AD.ordinal() and gets
        // an ad layout.
        return items.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type, because the class chosen for a view
        // type depends on PrefsHelper.count when the holder was created.
        if (holder instanceof VideoBigHolder) {
            VideoBigHolder hd = (VideoBigHolder) holder;
            VideoBean.items it = items.get(position);
            // Without thumbnails the image is cleared, so a recycled holder does not keep the
            // previous row's picture.
            if (it.getSnippet().getThumbnails() != null) {
                ImageLoader.displayImage(hd.mThumbnailIv, it.getSnippet().getThumbnails().getMedium().getUrl());
            } else {
                hd.mThumbnailIv.setImageDrawable(null);
            }
            hd.mTitleTv.setTextColor(context.getResources().getColor(R.color.white));

            hd.mChannelTv.setTextColor(context.getResources().getColor(R.color.white));

            hd.imAdditionalDetailsTv.setTextColor(context.getResources().getColor(R.color.white));

            hd.mTitleTv.setText(it.getSnippet().getTitle());
            hd.mChannelTv.setText(it.getSnippet().getChannelTitle());
            // A null or empty duration hides the label. Otherwise the raw value goes through
            // extractDurationPart and then formatDuration.
            if (TextUtils.isEmpty(it.getContentDetails().getDuration())) {
                hd.mDurationTv.setVisibility(View.GONE);
            } else {
                hd.mDurationTv.setVisibility(View.VISIBLE);
                hd.mDurationTv.setText(VideoFormatter.formatDuration(VideoFormatter.extractDurationPart(it.getContentDetails().getDuration())));
            }

            // Joins relative publish time and formatted view count. Long.parseLong throws
            // NumberFormatException for a null or non-numeric count.
            hd.imAdditionalDetailsTv.setText(VideoFormatter.formatRelativeTime(context, it.getSnippet().getPublishedAt()) +
                    " " + VideoFormatter.formatViews(Long.parseLong(it.getStatistics().getViewCount())));

            // The tag lets the shared listener recover the bound item from the clicked view.
            hd.itemView.setTag(it);
            if (clickListener != null) {
                hd.itemView.setOnClickListener(clickListener);
            }
        } else if (holder instanceof ADBigHolder) {
            ADBigHolder hd = (ADBigHolder) holder;
            // Ad rows must hold VideoADBean items; a plain item here throws ClassCastException.
            VideoADBean it = (VideoADBean) items.get(position);
            hd.nativeAdTitle.setText(it.nativeAd.getTitle());
            hd.nativeAdBody.setText(it.nativeAd.getBody());
            hd.nativeAdCallToAction.setText(it.nativeAd.getCallToAction());

            // The list is rebuilt on every bind and handed to registerView with the row as the
            // ad's container.
            List<View> clickableViews = new ArrayList<>();
            // ad type 16 shows the media view, 18 a cover image
            if (it.nativeAd.getAdType() == 16) {
                hd.nativeAdMedia.setVisibility(View.VISIBLE);
                hd.nativeCoverIv.setVisibility(View.GONE);
                hd.nativeAdMedia.setNativeAd((NativeAd) it.nativeAd.getNativeAd());

                // Emptying the container first keeps a recycled row from stacking a second choices
                // view.
                hd.adChoicesContainer.removeAllViews();
                hd.adChoicesContainer.addView(it.nativeAd.getChoicesView());

                clickableViews.add(hd.nativeAdMedia);
            } else if (it.nativeAd.getAdType() == 18) {
                hd.nativeAdMedia.setVisibility(View.GONE);
                hd.nativeCoverIv.setVisibility(View.VISIBLE);
                // The cover variant shows no choices view and also makes the whole row clickable.
                hd.adChoicesContainer.removeAllViews();
                ImageLoader.displayImage(hd.nativeCoverIv, it.nativeAd.getImageUrl());
                clickableViews.add(hd.nativeCoverIv);
                clickableViews.add(hd.itemView);
            }

            // Title and call-to-action are clickable in every case. For an ad type other than the
            // two above, they are the only clickable views.
            clickableViews.add(hd.nativeAdTitle);
            clickableViews.add(hd.nativeAdCallToAction);
            it.nativeAd.registerView(hd.itemView, clickableViews);
        } else if (holder instanceof VideoSmallHolder) {
            VideoSmallHolder hd = (VideoSmallHolder) holder;
            VideoBean.items it = items.get(position);
            if (it.getSnippet().getThumbnails() != null) {
                ImageLoader.displayImage(hd.mThumbnailIv, it.getSnippet().getThumbnails().getMedium().getUrl());
            } else {
                hd.mThumbnailIv.setImageDrawable(null);
            }
            // Small rows use dark text colors where big rows use white.
            hd.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_dark));

            hd.mChannelTv.setTextColor(context.getResources().getColor(R.color.text_heavy));

            hd.imAdditionalDetailsTv.setTextColor(context.getResources().getColor(R.color.text_heavy));
            hd.mTitleTv.setText(it.getSnippet().getTitle());
            hd.mChannelTv.setText(it.getSnippet().getChannelTitle());
            if (TextUtils.isEmpty(it.getContentDetails().getDuration())) {
                hd.mDurationTv.setVisibility(View.GONE);
            } else {
                hd.mDurationTv.setVisibility(View.VISIBLE);
                hd.mDurationTv.setText(VideoFormatter.formatDuration(VideoFormatter.extractDurationPart(it.getContentDetails().getDuration())));
            }
            // Unlike big rows, this shows the first ten characters of publishedAt instead of a
            // relative time. A shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            hd.imAdditionalDetailsTv.setText(it.getSnippet().getPublishedAt().substring(0, 10) + " " + VideoFormatter.formatViews(Long.parseLong(it.getStatistics().getViewCount())));

            // Same tagging and listener rule as big video rows.
            hd.itemView.setTag(it);
            if (clickListener != null) {
                hd.itemView.setOnClickListener(clickListener);
            }
        } else if (holder instanceof ADSmallHolder) {
            ADSmallHolder hd = (ADSmallHolder) holder;
            VideoADBean it = (VideoADBean) items.get(position);
            hd.nativeAdTitle.setText(it.nativeAd.getTitle());
            hd.nativeAdBody.setText(it.nativeAd.getBody());
            hd.nativeAdCallToAction.setText(it.nativeAd.getCallToAction());

            // Follows the same media-or-cover choice and registration as the big ad row.
            List<View> clickableViews = new ArrayList<>();
            if (it.nativeAd.getAdType() == 16) {
                hd.nativeAdMedia.setVisibility(View.VISIBLE);
                hd.nativeCoverIv.setVisibility(View.GONE);
                hd.nativeAdMedia.setNativeAd((NativeAd) it.nativeAd.getNativeAd());

                hd.adChoicesContainer.removeAllViews();
                hd.adChoicesContainer.addView(it.nativeAd.getChoicesView());

                clickableViews.add(hd.nativeAdMedia);
            } else if (it.nativeAd.getAdType() == 18) {
                hd.nativeAdMedia.setVisibility(View.GONE);
                hd.nativeCoverIv.setVisibility(View.VISIBLE);
                hd.adChoicesContainer.removeAllViews();
                ImageLoader.displayImage(hd.nativeCoverIv, it.nativeAd.getImageUrl());
                clickableViews.add(hd.nativeCoverIv);
                clickableViews.add(hd.itemView);
            }

            clickableViews.add(hd.nativeAdTitle);
            clickableViews.add(hd.nativeAdCallToAction);
            it.nativeAd.registerView(hd.itemView, clickableViews);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type matching neither ITEM_VIDEO nor ITEM_AD returns this null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == PrefsHelper.ItemType.ITEM_VIDEO.ordinal()) {
            // 0 selects the compact layouts
            if (PrefsHelper.count == 0) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_small, parent, false);
                holder = new VideoSmallHolder(item);
            } else {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_big, parent, false);
                holder = new VideoBigHolder(item);
            }

        } else if (viewType == PrefsHelper.ItemType.ITEM_AD.ordinal()) {
            // Ad rows use the same count switch, so ad size follows video row size.
            if (PrefsHelper.count == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_small, parent, false);
                holder = new ADSmallHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_big, parent, false);
                holder = new ADBigHolder(view);
            }
        }

        return holder;
    }

    /**
     * Holder for big ad rows. Its package-private fields are written by
     * VideoAdapter$ADBigHolder_ViewBinding when ButterKnife.bind runs.
     */
    public class ADBigHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.native_cover_iv)
        ImageView nativeCoverIv;
        @BindView(R.id.native_ad_media)
        MediaView nativeAdMedia;
        @BindView(R.id.ad_choices_container)
        LinearLayout adChoicesContainer;
        @BindView(R.id.native_ad_title)
        TextView nativeAdTitle;
        @BindView(R.id.native_ad_body)
        TextView nativeAdBody;
        @BindView(R.id.native_ad_call_to_action)
        Button nativeAdCallToAction;

        public ADBigHolder(View view) {
            super(view);
            // Must run in the constructor, because onBindViewHolder uses these fields without null
            // checks.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for small ad rows, with the same field names and ids as ADBigHolder, so both binding
     * branches read identical members.
     */
    public class ADSmallHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.native_cover_iv)
        ImageView nativeCoverIv;
        @BindView(R.id.native_ad_media)
        MediaView nativeAdMedia;
        @BindView(R.id.ad_choices_container)
        LinearLayout adChoicesContainer;
        @BindView(R.id.native_ad_title)
        TextView nativeAdTitle;
        @BindView(R.id.native_ad_body)
        TextView nativeAdBody;
        @BindView(R.id.native_ad_call_to_action)
        Button nativeAdCallToAction;

        public ADSmallHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for big video rows. Its fields are filled through
     * VideoAdapter$VideoBigHolder_ViewBinding.
     */
    public class VideoBigHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemThumbnailView)
        ImageView mThumbnailIv;

        @BindView(R.id.itemDurationView)
        TextView mDurationTv;

        @BindView(R.id.itemVideoTitleView)
        TextView mTitleTv;

        @BindView(R.id.itemChannelView)
        TextView mChannelTv;

        @BindView(R.id.itemAdditionalDetails)
        TextView imAdditionalDetailsTv;

        public VideoBigHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for small video rows, with the same ids as VideoBigHolder but inflated from
     * item_video_small.
     */
    public class VideoSmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemThumbnailView)
        ImageView mThumbnailIv;

        @BindView(R.id.itemDurationView)
        TextView mDurationTv;

        @BindView(R.id.itemVideoTitleView)
        TextView mTitleTv;

        @BindView(R.id.itemChannelView)
        TextView mChannelTv;

        @BindView(R.id.itemAdditionalDetails)
        TextView imAdditionalDetailsTv;

        public VideoSmallHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
