/*
 * Feeds a RecyclerView with search results that mix video rows and native ad rows, each drawn in a
 * small or a big layout. getItemViewType turns each item's type into its ordinal, and
 * onCreateViewHolder picks one of four holders from that ordinal and viewMode. onBindViewHolder
 * then fills the holder according to its class. Video rows store their SearchItem as the row tag
 * and share one click listener, while ad rows register their views with the item's native ad. The
 * list given to the constructor is kept as the same object, not copied.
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
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for colour resources and for formatting relative publish times.
     */
    private Context context;
    /**
     * One listener is set on every video row. Ad rows never receive it.
     */
    private View.OnClickListener clickListener;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * treats null as empty.
     */
    private ArrayList<SearchItem> items = new ArrayList<>();
    /**
     * 0 selects the small layouts and any other value the big ones. It is read only in
     * onCreateViewHolder.
     */
    private int viewMode = 0;

    public SearchAdapter(Context context, ArrayList<SearchItem> searchItems, View.OnClickListener onClickListener) {
        this.context = context;
        this.clickListener = onClickListener;
        this.items = searchItems;
    }

    /**
     * The mode is not part of the view type, so it reaches only holders created after this call.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ItemType ordinal, for example the ordinal of ITEM_AD for an ad
        // item. onCreateViewHolder compares against the same ordinals.
        return items.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which already encodes both the item kind and the layout
        // size chosen at creation.
        if (holder instanceof VideoBigHolder) {
            final VideoBigHolder itemHolder = (VideoBigHolder) holder;
            final SearchItem item = items.get(position);

            // With no thumbnails the image is cleared, so a recycled row does not keep what it
            // showed before.
            if (item.getVideo().getSnippet().getThumbnails() != null) {
                ImageLoader.loadImage(itemHolder.mThumbnailIv, item.getVideo().getSnippet().getThumbnails().getMedium().getUrl());
            } else {
                itemHolder.mThumbnailIv.setImageDrawable(null);
            }

            // Big video rows use white text, whereas small ones use the dark colours below.
            // Colours are set on every bind because holders are reused.
            itemHolder.mTitleTv.setTextColor(context.getResources().getColor(R.color.white));
            itemHolder.mChannelTv.setTextColor(context.getResources().getColor(R.color.white));
            itemHolder.imAdditionalDetailsTv.setTextColor(context.getResources().getColor(R.color.white));

            itemHolder.mTitleTv.setText(item.getVideo().getSnippet().getTitle());
            itemHolder.mChannelTv.setText(item.getVideo().getSnippet().getChannelTitle());

            // TextUtils.isEmpty is also true for null, so a missing duration hides the label.
            // Otherwise extractDurationPart reduces the raw string and formatDuration turns it
            // into display text. A reused row needs the label made visible again.
            if (TextUtils.isEmpty(item.getVideo().getContentDetails().getDuration())) {
                itemHolder.mDurationTv.setVisibility(View.GONE);
            } else {
                itemHolder.mDurationTv.setVisibility(View.VISIBLE);
                itemHolder.mDurationTv.setText(VideoFormatter.formatDuration(VideoFormatter.extractDurationPart(item.getVideo().getContentDetails().getDuration())));
            }

            // Joins the relative publish time and the formatted view count with one space; the
            // count arrives as a String and is parsed to long here.
            itemHolder.imAdditionalDetailsTv.setText(VideoFormatter.formatRelativeTime(context, item.getVideo().getSnippet().getPublishedAt()) + " " + VideoFormatter
                    .formatViews(Long.parseLong(item.getVideo().getStatistics().getViewCount())));

            // The item is stored as the row's tag so that the listener shared by all video rows
            // can get it from the clicked view.
            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(clickListener);
        } else if (holder instanceof ADBigHolder) {
            ADBigHolder itemHolder = (ADBigHolder) holder;
            // The cast relies on every item whose type is ITEM_AD being a SearchADBean.
            SearchADBean searchADBean = (SearchADBean) items.get(position);
            itemHolder.nativeAdTitle.setText(searchADBean.nativeAd.getTitle());
            itemHolder.nativeAdBody.setText(searchADBean.nativeAd.getBody());
            itemHolder.nativeAdCallToAction.setText(searchADBean.nativeAd.getCallToAction());
            // Collects the views handed to registerView together with the whole row.
            List<View> list = new ArrayList<>();
            // Ad type 16 shows the media view with ad choices, type 18 a cover image.
            if (searchADBean.nativeAd.getAdType() == 16) {
                itemHolder.nativeAdMedia.setVisibility(View.VISIBLE);
                itemHolder.nativeCoverIv.setVisibility(View.GONE);
                itemHolder.nativeAdMedia.setNativeAd((NativeAd) searchADBean.nativeAd.getNativeAd());
                // Emptied before adding, so a reused row does not keep an earlier ad's choices
                // view next to the new one.
                itemHolder.adChoicesContainer.removeAllViews();
                itemHolder.adChoicesContainer.addView(searchADBean.nativeAd.getChoicesView());

                list.add(itemHolder.nativeAdMedia);
            } else if (searchADBean.nativeAd.getAdType() == 18) {
                itemHolder.nativeAdMedia.setVisibility(View.GONE);
                itemHolder.nativeCoverIv.setVisibility(View.VISIBLE);
                // Emptied here as well, since this ad type puts no choices view in the container.
                itemHolder.adChoicesContainer.removeAllViews();
                ImageLoader.loadCover(itemHolder.nativeCoverIv, searchADBean.nativeAd.getImageUrl());

                list.add(itemHolder.nativeCoverIv);
                // For this type the whole row is listed as well as the cover.
                list.add(itemHolder.itemView);
            }
            // Title and button are listed for every ad. For a type other than 16 or 18 they are
            // the only views listed, and both media and cover keep their previous visibility.
            list.add(itemHolder.nativeAdTitle);
            list.add(itemHolder.nativeAdCallToAction);
            // Called on each bind, so a reused row is registered again with the ad now shown.
            searchADBean.nativeAd.registerView(itemHolder.itemView, list);
        } else if (holder instanceof VideoSmallHolder) {
            final VideoSmallHolder itemHolder = (VideoSmallHolder) holder;
            final SearchItem item = items.get(position);

            if (item.getVideo().getSnippet().getThumbnails() != null) {
                ImageLoader.loadImage(itemHolder.mThumbnailIv, item.getVideo().getSnippet().getThumbnails().getMedium().getUrl());
            } else {
                itemHolder.mThumbnailIv.setImageDrawable(null);
            }

            itemHolder.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_dark));
            itemHolder.mChannelTv.setTextColor(context.getResources().getColor(R.color.text_heavy));
            itemHolder.imAdditionalDetailsTv.setTextColor(context.getResources().getColor(R.color.text_heavy));

            itemHolder.mTitleTv.setText(item.getVideo().getSnippet().getTitle());
            itemHolder.mChannelTv.setText(item.getVideo().getSnippet().getChannelTitle());

            if (TextUtils.isEmpty(item.getVideo().getContentDetails().getDuration())) {
                itemHolder.mDurationTv.setVisibility(View.GONE);
            } else {
                itemHolder.mDurationTv.setVisibility(View.VISIBLE);
                // Same duration handling as the big row: the label is hidden for a null or empty
                // value, otherwise the extracted part is formatted.
                itemHolder.mDurationTv.setText(VideoFormatter.formatDuration(VideoFormatter.extractDurationPart(item.getVideo().getContentDetails().getDuration())));
            }

            itemHolder.imAdditionalDetailsTv.setText(VideoFormatter.formatRelativeTime(context, item.getVideo().getSnippet().getPublishedAt()) + " " + VideoFormatter
                    .formatViews(Long.parseLong(item.getVideo().getStatistics().getViewCount())));

            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(clickListener);
        } else if (holder instanceof ADSmallHolder) {
            ADSmallHolder itemHolder = (ADSmallHolder) holder;
            // Same steps as the big ad branch, applied to the small layout's views.
            SearchADBean searchADBean = (SearchADBean) items.get(position);
            itemHolder.nativeAdTitle.setText(searchADBean.nativeAd.getTitle());
            itemHolder.nativeAdBody.setText(searchADBean.nativeAd.getBody());
            itemHolder.nativeAdCallToAction.setText(searchADBean.nativeAd.getCallToAction());
            List<View> list = new ArrayList<>();
            if (searchADBean.nativeAd.getAdType() == 16) {
                itemHolder.nativeAdMedia.setVisibility(View.VISIBLE);
                itemHolder.nativeCoverIv.setVisibility(View.GONE);
                itemHolder.nativeAdMedia.setNativeAd((NativeAd) searchADBean.nativeAd.getNativeAd());
                itemHolder.adChoicesContainer.removeAllViews();
                itemHolder.adChoicesContainer.addView(searchADBean.nativeAd.getChoicesView());

                list.add(itemHolder.nativeAdMedia);
            } else if (searchADBean.nativeAd.getAdType() == 18) {
                itemHolder.nativeAdMedia.setVisibility(View.GONE);
                itemHolder.nativeCoverIv.setVisibility(View.VISIBLE);
                // Clears any choices view left by a previous ad of type 16 in this reused row.
                itemHolder.adChoicesContainer.removeAllViews();
                ImageLoader.loadCover(itemHolder.nativeCoverIv, searchADBean.nativeAd.getImageUrl());

                list.add(itemHolder.nativeCoverIv);
                list.add(itemHolder.itemView);
            }
            list.add(itemHolder.nativeAdTitle);
            list.add(itemHolder.nativeAdCallToAction);
            searchADBean.nativeAd.registerView(itemHolder.itemView, list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        // Compares with ordinals to match getItemViewType. For example, an ITEM_VIDEO item with
        // viewMode 0 gets item_video_small and a VideoSmallHolder.
        if (viewType == PrefsHelper.ItemType.ITEM_VIDEO.ordinal()) {
            if (viewMode == 0) {
                // attachToRoot is false because the RecyclerView attaches the row itself, while
                // parent still supplies the layout params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_small, parent, false);
                viewHolder = new VideoSmallHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_big, parent, false);
                viewHolder = new VideoBigHolder(view);
            }
        } else if (viewType == PrefsHelper.ItemType.ITEM_AD.ordinal()) {
            if (viewMode == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_small, parent, false);
                viewHolder = new ADSmallHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_big, parent, false);
                viewHolder = new ADBigHolder(view);
            }
        }

        // Stays null when the view type matches neither ITEM_VIDEO nor ITEM_AD.
        return viewHolder;
    }

    /**
     * Inner, not static, class, so each holder keeps a reference to the adapter. It holds the
     * small video layout's views, filled by id through ButterKnife.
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

        public VideoSmallHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView, and throws if a required id is missing
            // from the layout.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the small ad layout's views: cover image, media view, choices container, title, body
     * and action button.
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

        public ADSmallHolder(View itemView) {
            super(itemView);

            // Binding here means the fields are set before onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same fields and ids as VideoSmallHolder, but created only when viewMode is not 0, with the
     * big video layout.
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

        public VideoBigHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same views as ADSmallHolder, bound from the big ad layout when viewMode is not 0.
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

        public ADBigHolder(View itemView) {
            super(itemView);

            // Looks up each annotated field by id in itemView, and throws IllegalStateException if
            // the big ad layout lacks one.
            ButterKnife.bind(this, itemView);
        }
    }

}
