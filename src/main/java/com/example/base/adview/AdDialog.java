/*
 * Shows native ads in a full-screen dialog whose auto-scrolling pager cycles every 2000 ms, with a
 * close icon that dismisses it. The item list must be set before the dialog is first shown,
 * because onCreate builds the pager adapter from it. Each page inflates an item layout, fills it
 * from a NativeAdBase and registers the view for ad clicks; destroying a page unregisters that ad.
 */
package com.example.base.adview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.example.ad.nativead.NativeAdBase;
import com.example.base.R;
import com.example.base.util.ImageLoader;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏广告展示dialog
 */


public class AdDialog extends Dialog {
    public AutoScrollViewPager viewPager;
    ImageView closeIv;
    AdPagerAdapter adapter;
    /**
     * Starts empty, so a dialog shown without setItems has zero pages.
     */
    private List<NativeAdBase> items = new ArrayList<>();

    public void setItems(List<NativeAdBase> items) {
        // Only the dialog's field changes; after onCreate, the adapter keeps the list it was
        // constructed with.
        this.items = items;

    }

    Context context;

    public AdDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_dialog_full);
        // The transparent background and match_parent layout together make the dialog cover the
        // whole window.
        getWindow().setWindowAnimations(R.style.dialog_ad_style);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        // Keeps up to 3 pages on each side of the current one alive, so destroyItem and unregister
        // run only for pages further away.
        viewPager.setOffscreenPageLimit(3);

        closeIv = ((ImageView) findViewById(R.id.exit_cancel));
        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new AdPagerAdapter(items);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCycle(true);
        viewPager.setInterval(2000);
        viewPager.startAutoScroll();
    }

    class AdPagerAdapter extends PagerAdapter {
        /**
         * The page views currently alive, in the order they were created.
         */
        private List<View> views = new ArrayList<View>();
        private List<NativeAdBase> items = new ArrayList<>();

        public AdPagerAdapter(List<NativeAdBase> items) {
            this.items = items;
        }

        /**
         * Reverses instantiateItem: it unregisters the ad at this position, detaches the page view
         * and drops it from the alive list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            items.get(position).unregister();
            container.removeView((View) object);
            views.remove(object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            final LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.ad_item_full, null);

            NativeAdBase item = items.get(position);
            ImageView iconIv = (ImageView) view.findViewById(R.id.native_ad_icon);
            TextView titleTv = (TextView) view.findViewById(R.id.native_ad_title);
            MediaView mediaView = (MediaView) view.findViewById(R.id.native_ad_media);
            TextView bodyTv = (TextView) view.findViewById(R.id.native_ad_body);
            Button callTv = (Button) view.findViewById(R.id.native_ad_call_to_action);
            LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
            ImageView coverIv = (ImageView) view.findViewById(R.id.native_cover_iv);

            titleTv.setText(item.getTitle());
            bodyTv.setText(item.getBody());
            callTv.setText(item.getCallToAction());

            // Type 16 is treated as a NativeAd: it uses the media view, the ad-choices view and an
            // icon downloaded through NativeAd. Type 18 shows a cover image through ImageLoader.
            // Any other type leaves the media and cover views at their layout defaults.
            if (item.getAdType() == 16) {
                mediaView.setVisibility(View.VISIBLE);
                coverIv.setVisibility(View.GONE);
                mediaView.setNativeAd((NativeAd) item.getNativeAd());
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(item.getChoicesView());
                // Load the Native Ad's icon.
                NativeAd.downloadAndDisplayImage(item.getAdIcon(), iconIv);
            } else if (item.getAdType() == 18) {
                mediaView.setVisibility(View.GONE);
                coverIv.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(coverIv, item.getImageUrl());
            }

            // Only these five views trigger the ad click; the cover image and the ad-choices
            // container are not included.
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(titleTv);
            clickableViews.add(iconIv);
            clickableViews.add(mediaView);
            clickableViews.add(bodyTv);
            clickableViews.add(callTv);

            // The ad is unregistered before registering, so an ad still bound to an earlier page
            // view is detached first, for example when a page is re-created after being destroyed.
            item.unregister();
            item.registerView(view, clickableViews);
            views.add(view);

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
