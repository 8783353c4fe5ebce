/*
 * Lists popular videos page by page with native ads mixed in, and opens PlayerService for a tapped
 * video. Refresh clears the page token and load-more keeps it; both call loadVideos, whose reply
 * adds a page to videos and rebuilds displayItems, the list the adapter draws. Ad lists from
 * AdProvider trigger the same rebuild, so ads and pages can arrive in either order.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.ad.AdProvider;
import com.example.ad.nativead.NativeAdBase;
import com.example.base.fragment.BaseFragment;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.ApiFactory;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.SearchConfig;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.VideoApi;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventModeToggle;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.VideoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends BaseFragment {
    @BindView(R.id.fragment_popular_srl)
    SmartRefreshLayout mSmartRefreshLayout;
   

    @BindView(R.id.fragment_popular_rv)
    RecyclerView mRecyclerView;

    Unbinder unbinder;
    private AdProvider.LoadListener adListener;

    private VideoApi apiService;
    private VideoAdapter adapter;

    /**
     * An empty token marks a first-page request, whose reply replaces the videos instead of adding
     * to them.
     */
    private String nextPageToken = "";

    private  List<NativeAdBase> adList = new ArrayList<>();
    /**
     * Holds all pages loaded so far, in reply order; displayItems is built from it.
     */
    private  ArrayList<VideoBean.items> videos = new ArrayList<>();
    private  ArrayList<VideoBean.items> displayItems = new ArrayList<>();

    private int adInterval = 3;
    /**
     * Keeps counting across rebuilds, so each rebuild starts the ad rotation where the previous
     * one stopped.
     */
    private int adIndex = 0;

    /**
     * Copies videos into displayItems, putting an ad before indices 3, 6, 9 and so on once ads
     * exist. Ten videos with two ads and adIndex at 0 give v0 v1 v2 ad0 v3 v4 v5 ad1 v6 v7 v8 ad0
     * v9, which is thirteen rows.
     */
    private void refreshList() {
        displayItems.clear();
        if (adList.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                if (i > 0 && ((i % adInterval) == 0)) {
                    VideoADBean adItem = new VideoADBean(); // ad
                    adItem.nativeAd = nextAdItem();
                    displayItems.add(adItem);
                }
                displayItems.add(videos.get(i));

            }
        } else {
            displayItems.addAll(videos);
        }
        adapter.notifyDataSetChanged();

    }

    private NativeAdBase nextAdItem() {
        // Wraps around the ad list by modulo; refreshList calls this only when adList is
        // non-empty, so the modulo never divides by zero.
        NativeAdBase adItem = adList.get(adIndex % adList.size());
        adIndex++;
        return adItem;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popular;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadmore(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter gets displayItems itself, so refreshList clears and refills that list in
        // place.
        adapter = new VideoAdapter(getActivity(), displayItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBean.items item = (VideoBean.items) v.getTag();
                PlayerService.start(getActivity(), item.getId(),"");
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the token makes the reply replace the loaded videos.
                nextPageToken = "";
                loadVideos();

            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadVideos();

            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();

        // The service must exist before autoRefresh leads to loadVideos.
        apiService = ApiFactory.create(VideoApi.class);
        mSmartRefreshLayout.autoRefresh();

        // A retry replaces the listener an earlier load registered; onDestroy removes it.
        AdProvider.getInstance().removeListener(adListener);
        AdProvider.getInstance().addListener(adListener = new AdProvider.LoadListener() {
            @Override
            public void onFirstLoaded(List<NativeAdBase> adList) {

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadComplete(List<NativeAdBase> adList) {
                // A null or empty ad list is ignored, so the ads already shown remain.
                if (adList != null && adList.size() > 0) {
                    PopularFragment.this.adList = adList;
                    refreshList();
                }
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Asks for one page of popular videos, sized by SearchConfig.maxResultsPerPage, starting at
     * the current token.
     */
    private void loadVideos() {
        apiService.getPopularVideos(nextPageToken, SearchConfig.maxResultsPerPage, "YOUR_YOUTUBE_API_KEY").enqueue(new Callback<VideoBean>() {
            @Override
            public void onFailure(Call<VideoBean> call, Throwable t) {
                showLoadError();
                logger.log("getPopularVideo error: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<VideoBean> call, Response<VideoBean> response) {
                // The content state is set on every reply; an unsuccessful reply switches to the
                // error state further down.
                PopularFragment.this.setState(STATE_CONTENT);
                if (response.isSuccessful()) {
                    // The token is still the one this request used, so an empty token means this
                    // is a first page.
                    if (TextUtils.isEmpty(nextPageToken)) {
                        videos.clear();
                    }
                    videos.addAll(response.body().getItems());



                    // refreshList does not read the token, so updating the token after the rebuild
                    // changes nothing in the drawn list.
                    refreshList();

                    nextPageToken = response.body().getNextPageToken();
                    if (mSmartRefreshLayout != null) {
                        // The last page has no next token, so no more is loaded until a refresh.
                        mSmartRefreshLayout.setEnableLoadmore(!TextUtils.isEmpty(nextPageToken));
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                    }
                } else {
                    // An HTTP error status is handled the same way as a network failure.
                    showLoadError();
                    logger.log("getPopularVideo error: " + response.code());
                }
            }
        });
    }





    /**
     * Shows the error state and ends the refresh and load-more; the view may already be unbound
     * when a reply arrives.
     */
    private void showLoadError() {
        setState(STATE_ERROR);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the reply handlers check
        // mSmartRefreshLayout for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdProvider.getInstance().removeListener(adListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModeToggle event) {
        if (adapter != null) {
            // Setting the same adapter again makes the RecyclerView rebind all rows.
            mRecyclerView.setAdapter(adapter);
        }
    }

}
