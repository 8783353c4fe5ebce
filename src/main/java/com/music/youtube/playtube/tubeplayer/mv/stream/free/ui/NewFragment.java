/*
 * Lists the newest videos from a date-ordered search, mixes native ads into the list and opens
 * PlayerService for a tapped row. Pull-to-refresh resets the page token and load-more keeps it;
 * both run loadSearch, which fetches a page of search results and then requests details for each
 * video hit. Each details reply inserts its item into searchResults by publish time and rebuilds
 * displayItems, the list the adapter draws, through refreshList. Ads arrive separately from
 * AdProvider and also trigger refreshList, so both sources feed the same rebuild.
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
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItem;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItemBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchResultBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventModeToggle;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.toast.ToastUtil;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.SearchAdapter;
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

public class NewFragment extends BaseFragment {


    Unbinder unbinder;
    private AdProvider.LoadListener adListener;
    @BindView(R.id.fragment_new_srl)
    SmartRefreshLayout mSmartRefreshLayout;
 
    @BindView(R.id.fragment_new_rv)
    RecyclerView mRecyclerView;


    private VideoApi searchService;
    private SearchAdapter adapter;

    /**
     * An empty token means the first page: the reply to an empty-token request clears earlier
     * results, and refresh resets the token to empty.
     */
    private String nextPageToken = "";

    private  List<NativeAdBase> adList = new ArrayList<>();
    /**
     * Only items whose details came back are added here, newest first by publish time, so every
     * entry has its video set.
     */
    private ArrayList<SearchItem> searchResults = new ArrayList<>();

    /**
     * Passed to the adapter in initView; refreshList clears and refills this same list instead of
     * assigning a new one.
     */
    private ArrayList<SearchItem> displayItems = new ArrayList<>();

    /**
     * An ad goes before every result whose index is a nonzero multiple of this value.
     */
    private int adInterval = 3;
    /**
     * Never reset, so the ad rotation carries on across rebuilds instead of starting from the
     * first ad each time.
     */
    private int adIndex = 0;

    /**
     * Rebuilds displayItems from searchResults, adding an ad before results 3, 6, 9 and so on once
     * ads are loaded. Seven results give r0 r1 r2 ad r3 r4 r5 ad r6, which is nine rows; with no
     * ads the results are copied unchanged.
     */
    private void refreshList() {
        displayItems.clear();
        if (adList.size() > 0) {
            for (int i = 0; i < searchResults.size(); i++) {
                if (i > 0 && ((i % adInterval) == 0)) {
                    SearchADBean adItem = new SearchADBean(); // ad
                    adItem.nativeAd = nextAdItem();
                    displayItems.add(adItem);
                }
                displayItems.add(searchResults.get(i));

            }
        } else {
            displayItems.addAll(searchResults);
        }
        adapter.notifyDataSetChanged();

    }

    private NativeAdBase nextAdItem() {
        // The modulo cycles through the ads: with two ads, successive calls give ad 0, ad 1, ad 0.
        // It needs a non-empty adList, which refreshList checks first.
        NativeAdBase adItem = adList.get(adIndex % adList.size());
        adIndex++;
        return adItem;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadmore(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The click handler reads the row's SearchItem from the view tag and plays its video by
        // id.
        adapter = new SearchAdapter(context, displayItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchItem item = (SearchItem) v.getTag();
                PlayerService.start(getActivity(), item.getVideo().getId(),"");
            }
        });
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    protected void initListeners() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the token makes the next reply replace the results instead of adding to
                // them.
                nextPageToken = "";
                loadSearch();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadSearch();
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The API service must exist before autoRefresh leads to loadSearch, which uses it.
        searchService = ApiFactory.create(VideoApi.class);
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
                    NewFragment.this.adList = adList;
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
     * Requests one page of date-ordered video search from the current token, then makes one
     * details request per video hit.
     */
    private void loadSearch() {

        searchService.searchVideosByDate(nextPageToken, SearchConfig.safeSearchLevel, "YOUR_YOUTUBE_API_KEY", "video", "").enqueue(new Callback<SearchResultBean>() {
            @Override
            public void onFailure(Call<SearchResultBean> call, Throwable t) {
                showLoadError();
                logger.log("getSearch error: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<SearchResultBean> call, Response<SearchResultBean> response) {
                // An unsuccessful HTTP response shows the error state below.
                NewFragment.this.setState(STATE_CONTENT);
                if (response.isSuccessful()) {
                    // The token still holds the value this request was sent with, so an empty one
                    // marks a first-page reply.
                    if (TextUtils.isEmpty(nextPageToken)) {
                        searchResults.clear();
                    }
                    nextPageToken = response.body().getNextPageToken();
                    if (mSmartRefreshLayout != null) {
                        // The last page has no next token, so no more is loaded until a refresh.
                        mSmartRefreshLayout.setEnableLoadmore(!TextUtils.isEmpty(nextPageToken));
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                    }

                    // Search items are not added to the list here; each one appears only when its
                    // details reply arrives.
                    final List<SearchItemBean> items = response.body().getItems();
                    if (items.size() == 0) {
                        ToastUtil.showToast("no datas");
                    } else {
                        for (int i = 0; i < items.size(); i++) {


                            final SearchItem item = new SearchItem();
                            // Any failure while reading the nested thumbnail path is swallowed, so
                            // the item is still built, only without a thumbnail URL.
                            try {
                                item.setUrlThumnails(items.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                            } catch (Exception e) {
                            }
                            item.setTitle(items.get(i).getSnippet().getTitle());
                            item.setChannelTitle(items.get(i).getSnippet().getChannelTitle());
                            item.setKind(items.get(i).getId().getKind());

                            // Only the video kind is handled; results of any other kind get no
                            // details request and never reach the list.
                            switch (item.getKind()) {

                                case "youtube#video": {
                                    searchService.getVideoDetails(items.get(i).getId().getVideoId(), "YOUR_YOUTUBE_API_KEY").enqueue(new Callback<VideoBean>() {
                                        @Override
                                        public void onFailure(Call<VideoBean> call, Throwable t) {
                                            logger.log("getSearch error: " + t.getMessage());
                                        }

                                        @Override
                                        public void onResponse(Call<VideoBean> call, Response<VideoBean> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getItems().size() != 0) {
                                                    // Only the first details entry is used.
                                                    VideoBean.items video = response.body().getItems().get(0);
                                                    item.setVideo(video);
                                                    item.setViewCount(response.body().getItems().get(0).getStatistics().getViewCount());
                                                    // Details replies can come back in any order, so
                                                    // each item goes in by its time, newest first, and
                                                    // the list is rebuilt on every reply.
                                                    int at = 0;
                                                    // Steps past every entry published at or after this
                                                    // one: with entries at t3 and t1 already listed, a
                                                    // t2 item stops at index 1. An item with an equal
                                                    // time goes after the existing ones.
                                                    while (at < searchResults.size() && searchResults.get(at).getVideo().getSnippet().getPublishedAt().compareTo(video.getSnippet().getPublishedAt()) >= 0) {
                                                        at++;
                                                    }
                                                    searchResults.add(at, item);
                                                    refreshList();

                                                }
                                            } else {
                                                logger.log("getSearch response error: " + response.code());
                                            }
                                        }
                                    });
                                    break;
                                }

                            }

                        }
                    }

                } else {
                    // An unsuccessful HTTP status is handled the same way as a network failure.
                    showLoadError();
                    logger.log("getSearch response error: " + response.code());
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
        // Unbinding nulls mSmartRefreshLayout and mRecyclerView, which is why late replies check
        // the refresh layout for null.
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
            // The new mode goes to the adapter first; setting the same adapter again then rebinds
            // every row in that mode.
            adapter.setViewMode(event.mode);
            mRecyclerView.setAdapter(adapter);
        }
    }

}
