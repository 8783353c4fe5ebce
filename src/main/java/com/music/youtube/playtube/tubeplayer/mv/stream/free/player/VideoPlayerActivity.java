/*
 * Plays a video in a web view borrowed from the floating player, and fills the rest of the screen
 * with the video's details, channel info, related videos, a native ad and comments shown as
 * danmaku. Network data arrives through Retrofit callbacks that update the shared currentVideo,
 * the related-video list with its page token, and the comment list. A Timer posts to a main-thread
 * Handler every two seconds so that comments are fed to the danmaku controller. Player status
 * events drive auto-play, the danmaku state and an ad dialog. When the screen is left while the
 * player is open, the web view goes back into its original parent and the popup player is shown
 * again.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.example.ad.AdProvider;
import com.example.ad.nativead.NativeAdBase;
import com.example.base.act.BaseActivity;
import com.example.base.adview.AdDialog;
import com.example.base.adview.RightTinyAdView;
import com.example.base.util.ScreenUtils;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.ApiFactory;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.SearchConfig;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.VideoApi;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.VideoFormatter;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.ChannelList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.CommentList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.DetailVideo;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItem;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItemBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu.Danmu;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu.DanmuController;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.likes.LikedVideos;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventPlayerStatus;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.FloatingPlayer;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerScripts;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.VideoAdapter;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.toast.ToastUtil;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Set when this screen takes the web view, and cleared on back or pause. While it is true,
     * leaving the screen must return the web view to its original parent.
     */
    public static boolean isPlayerOpen = false;
    /**
     * The last instance set up by initView; onPause calls onBackPressed through it.
     */
    public static Activity activeActivity;
    @BindView(R.id.txt_viewCount)
    TextView txt_viewCount;
    @BindView(R.id.txt_like)
    TextView txt_like;
    @BindView(R.id.txt_dislike)
    TextView txt_dislike;
    @BindView(R.id.btn_like)
    ShineButton btn_like;
    @BindView(R.id.img_channelThumnail)
    ImageView img_channelThumnail;
    @BindView(R.id.txt_subscriberCount)
    TextView txt_subscriberCount;
    @BindView(R.id.sw_autoPlay)
    SwitchCompat auto_play;
    @BindView(R.id.comment_sc)
    SwitchCompat comment_sc;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.ripple)
    MaterialRippleLayout ripple;
    @BindView(R.id.youtube_view_ll)
    LinearLayout youtubeLayout;
    @BindView(R.id.activity_video_player_ad_layout)
    RightTinyAdView mTinyAdLayout;
    @BindView(R.id.fullscreen_iv)
    ImageView mFullIv;
    @BindView(R.id.layout_detail)
    NestedScrollView mScrollView;
    @BindView(R.id.player_rl)
    FrameLayout mFrameLayout;
    @BindView(R.id.danmakuView)
    IDanmakuView mDanmakuView;
    @BindView(R.id.txt_channelTitle)
    TextView txt_channelTitle;
    @BindView(R.id.txt_videoTitle)
    ExpandableTextView txt_videoTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ad_container)
    RelativeLayout adContainer;
    @BindView(R.id.txt_description)
    ExpandableTextView txt_description;
    @BindView(R.id.native_cover_iv)
    ImageView nativeCoverIv;
    @BindView(R.id.native_ad_body)
    TextView nativeAdBody;
    @BindView(R.id.native_ad_title)
    TextView nativeAdTitle;
    @BindView(R.id.native_ad_media)
    MediaView nativeAdMedia;
    @BindView(R.id.native_ad_call_to_action)
    Button nativeAdCallToAction;
    @BindView(R.id.ad_choices_container)
    LinearLayout adChoicesContainer;
    /**
     * Shared with the floating player. It is moved into youtubeLayout here and back into
     * webViewParent when the screen is left.
     */
    WebView webView;
    ViewGroup webViewParent;
    /**
     * Screen size, read once in initView. Fullscreen mode swaps the two values when it sizes the
     * player frame.
     */
    int screenWidth;
    int screenHeight;
    private AdDialog adDialog;
    private VideoAdapter adapter;
    /**
     * The video whose info is shown. Detail responses and auto-play replace it, and the like
     * button and the comment and channel requests read it.
     */
    private VideoBean.items currentVideo;
    /**
     * Mirrors the auto-play switch and is checked when playback ends.
     */
    private boolean autoPlay = true;
    private Animation rotateAnim, rotateBackAnim;
    private VideoApi apiService;
    private ArrayList<VideoBean.items> relatedVideos = new ArrayList<>();
    /**
     * Position in the adapter's list of the next related video that auto-play will start; reset to
     * 0 on back.
     */
    private int playIndex = 0;
    /**
     * Counts paused events; the ad dialog is offered when the count is 1 at a pause, that is, on
     * the second pause.
     */
    private int adShowCount = 0;
    /**
     * Replaced as a whole by each non-empty comment response; nextComment cycles through it.
     */
    private ArrayList<CommentList.items> comments = new ArrayList<>();
    protected Timer timer;
    /**
     * Created without a Looper on the thread that builds the activity, so messages sent from the
     * Timer thread are handled on the main thread, where the danmaku view may be touched.
     */
    Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // posted by CommentTimerTask to show the next comment as a danmu
                case 1001:
                    CommentList.items comment = nextComment();
                    if (comment != null) {
                        // Comments of 90 characters or more are skipped, but nextComment has
                        // already advanced the index, so the next tick moves on to the following
                        // comment.
                        if (comment.snippet.topLevelComment.snippet.textDisplay.length() < 90) {
                            // Line breaks are stripped so that each comment scrolls as a single
                            // line.
                            Danmu danmu = new Danmu(0, 0, "",
                                    comment.snippet.topLevelComment.snippet.authorProfileImageUrl,
                                    comment.snippet.topLevelComment.snippet.textDisplay.replaceAll("\r|\n", ""));
                            danmuController.addAvatarDanmaku(danmu);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Next read position in comments; nextComment keeps it between 0 and the list size.
     */
    private int commentIndex = 0;
    private DanmuController danmuController;

    private String videoId;
    /**
     * An empty token means the next related-video request fetches the first page and replaces the
     * list rather than appending; null means the last page has loaded.
     */
    private String nextPageToken = "";
    /**
     * The running task, kept alongside timer so that stopCommentTimer can cancel both.
     */
    protected CommentTimerTask commentTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }


    /**
     * Starts the player for a video id, stored under the key that initView reads back.
     */
    public static void launch(Context context, String videoId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);

        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity, such as a service.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("intent_in_video_id", videoId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        isPlayerOpen = true;
        activeActivity = this;
        // Either extra may be absent: launch supplies only the id, and onFirstResume falls back to
        // the bean when the id is empty.
        currentVideo = (VideoBean.items) getIntent().getSerializableExtra("intent_in_video_bean");
        videoId = (String) getIntent().getSerializableExtra("intent_in_video_id");

        webView = FloatingPlayer.getWebView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so it is detached first. The old parent is kept so that
        // onBackPressed can put the view back.
        webViewParent = (ViewGroup) webView.getParent();
        webViewParent.removeView(webView);
        youtubeLayout.addView(webView, params);

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        // Runs the default player script once the view has moved.
        FloatingPlayer.execute(PlayerScripts.defaultScript());
    }

    @Override
    protected void afterCreate() {
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap toggles both texts together and rotates the arrow to match their new
                // state.
                if (txt_description.isExpanded()) {
                    arrow.startAnimation(rotateBackAnim);
                    txt_description.collapse();
                    txt_videoTitle.collapse();
                } else {
                    arrow.startAnimation(rotateAnim);
                    txt_description.expand();
                    txt_videoTitle.expand();
                }
            }
        });


        // Favorite
        btn_like.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean checked) {
                // currentVideo is what gets saved or removed, so a tap affects whatever video is
                // shown at that moment.
                if (checked) {
                    LikedVideos.getInstance().addItem(currentVideo);
                    ToastUtil.showToast(R.string.favorite_ok);
                } else {
                    LikedVideos.getInstance().removeItem(currentVideo);
                    ToastUtil.showToast(R.string.favorite_cancel);
                }
            }
        });
        // Nested scrolling of the list is turned off so the NestedScrollView does the scrolling,
        // and its scroll position drives paging.
        mRecyclerView.setNestedScrollingEnabled(false);
        //load more related videos
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the exact bottom: content height minus viewport height. For
                // example, a 3000px child in a 1200px view loads more at scrollY 1800. After the
                // last page the token is null and nothing more is asked for.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && nextPageToken != null) {
                    loadRelatedVideos();
                }
            }
        });
        auto_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    autoPlay = true;
                } else {
                    autoPlay = false;
                }
            }
        });
        comment_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on resumes the danmaku and restarts the comment timer from
                // the current index. Turning it off stops the timer first, so no more comments are
                // posted, and then pauses the danmaku.
                if (isChecked) {
                    danmuController.resume();
                    startCommentTimer();
                } else {
                    stopCommentTimer();
                    danmuController.pause();
                }
            }
        });
    }

    @Override
    protected void onFirstResume() {
        setToolbarVisible(false);

        // These are the arrow animations used by the ripple listener and by bindVideoInfo.
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateBackAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_back);

        apiService = ApiFactory.create(VideoApi.class);

        //初始化RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoAdapter(this, relatedVideos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Video Item Click
                VideoBean.items video = (VideoBean.items) v.getTag();
                // The detail request refreshes the info shown, and the script switches the playing
                // video; playIndex is left unchanged.
                loadVideoDetail(video.getId());
                FloatingPlayer.execute(PlayerScripts.loadVideo(video.getId()));
            }
        });
        mRecyclerView.setAdapter(adapter);

        // With no id, the bean from the intent is shown directly; otherwise its details are
        // fetched first.
        if (TextUtils.isEmpty(videoId)) {
            refreshCurrentVideo();
        } else {
            loadVideoDetail(videoId);
        }
        loadRelatedVideos();
        showNativeAd();
        initDanmuController();
    }

    private void loadVideoDetail(String videoId) {
        // Fetches one video's details. A non-empty result replaces currentVideo with the first
        // item and refreshes the screen; an empty list changes nothing.
        apiService.getVideoDetail(videoId, "YOUR_YOUTUBE_API_KEY")
                .enqueue(new Callback<VideoBean>() {
                    @Override
                    public void onFailure(Call<VideoBean> call, Throwable t) {
                        logger.log("requestSingleVideoDetail error: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<VideoBean> call, Response<VideoBean> response) {
                        if (response.isSuccessful()) {
                            if (0 != response.body().getItems().size()) {
                                currentVideo = response.body().getItems().get(0);
                                refreshCurrentVideo();
                            }
                        } else {
                            logger.log("requestSingleVideoDetail response error: " + response.code());
                        }
                    }
                });
    }


    private void initDanmuController() {
        // Must exist before any lifecycle or switch callback uses danmuController.
        danmuController = new DanmuController(this);
        danmuController.setDanmakuView(mDanmakuView);
    }

    private void showNativeAd() {
        // Shows one loaded ad picked at random; when none are loaded, the container is hidden.
        List<NativeAdBase> ads = AdProvider.getInstance().getLoadedAds();
        if (null != ads && ads.size() > 0) {
            NativeAdBase ad = ads.get(new Random().nextInt(ads.size()));

            nativeAdTitle.setText(ad.getTitle());
            nativeAdBody.setText(ad.getBody());
            nativeAdCallToAction.setText(ad.getCallToAction());
            // Type 16 is drawn through the MediaView together with its choices view, and type 18
            // through an image that Glide loads into the cover view. Any other type keeps only the
            // text fields.
            if (ad.getAdType() == 16) {
                nativeAdMedia.setVisibility(View.VISIBLE);
                nativeCoverIv.setVisibility(View.GONE);
                nativeAdMedia.setNativeAd((NativeAd) ad.getNativeAd());
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(ad.getChoicesView());
            } else if (ad.getAdType() == 18) {
                nativeAdMedia.setVisibility(View.GONE);
                nativeCoverIv.setVisibility(View.VISIBLE);
                Glide.with(this).load(ad.getImageUrl()).into(nativeCoverIv);
            }

            // The title, the button and the media view are registered as the clickable parts of
            // the ad container.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            ad.registerView(adContainer, clickableViews);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows currentVideo and requests its channel and comments. It also resets the page token, so
     * the next related-video request starts from the first page and replaces the list.
     */
    private void refreshCurrentVideo() {
        bindVideoInfo();
        loadChannelInfo();
        nextPageToken = "";
        loadComments();
    }

    private void bindVideoInfo() {
        // The like button shows whether the video is already in the favorites.
        if (LikedVideos.getInstance().isLiked(currentVideo)) {
            btn_like.setChecked(true);
        } else {
            btn_like.setChecked(false);
        }
        txt_videoTitle.setText(currentVideo.getSnippet().getTitle());
        txt_channelTitle.setText(currentVideo.getSnippet().getChannelTitle());
        // The description text is prefixed with the relative publish time from VideoFormatter,
        // separated by a space.
        txt_description.setText(VideoFormatter.formatRelativeTime(this, currentVideo.getSnippet().getPublishedAt()) + " " + currentVideo.getSnippet().getDescription());
        // Each newly shown video starts with the description and title collapsed.
        if (txt_description.isExpanded()) {
            arrow.startAnimation(rotateBackAnim);
            txt_description.collapse();
            txt_videoTitle.collapse();
        }
        if (txt_description.isExpanded()) {
            txt_description.collapse();
            txt_videoTitle.collapse();
        }

        // The view count arrives as a string and is parsed as a long before formatting;
        // Long.parseLong throws on a null or non-numeric value.
        txt_viewCount.setText(VideoFormatter.formatViews(Long.parseLong((currentVideo.getStatistics().getViewCount()))));

        // The like and dislike texts are updated only when both counts are present.
        if (null != currentVideo.getStatistics().getLikeCount() && null != currentVideo.getStatistics().getDislikeCount()) {
            txt_like.setText(VideoFormatter.formatCount(Long.parseLong(currentVideo.getStatistics().getLikeCount())));
            txt_dislike.setText(VideoFormatter.formatCount(Long.parseLong(currentVideo.getStatistics().getDislikeCount())));
        }
    }

    /**
     * Each page takes two requests. The first is a related search by the launch id, or by the
     * current video's id when there is no launch id. The second fetches details for the videos
     * found, so the list items carry full data.
     */
    private void loadRelatedVideos() {
        apiService.searchRelatedVideos(TextUtils.isEmpty(videoId) ? currentVideo.getId() : videoId, nextPageToken, SearchConfig.safeSearchLevel, "YOUR_YOUTUBE_API_KEY")
                .enqueue(new Callback<DetailVideo>() {
                    @Override
                    public void onFailure(Call<DetailVideo> call, Throwable t) {
                        logger.log("requestRelativeVideos error: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<DetailVideo> call, Response<DetailVideo> response) {
                        if (response.isSuccessful()) {
                            // An empty token means this is the first page, so the old list is
                            // cleared here, inside the callback, just before the new items arrive.
                            if (TextUtils.isEmpty(nextPageToken)) {
                                relatedVideos.clear();
                            }
                            // Stored before items are checked, so the next scroll-to-bottom asks
                            // for the following page; the last page, which has none, leaves null.
                            nextPageToken = TextUtils.isEmpty(response.body().getNextPageToken()) ? null : response.body().getNextPageToken();

                            List<SearchItemBean> items = response.body().getItems();
                            if (0 == items.size()) {
                                ToastUtil.showToast("no datas");
                            } else {
                                // The ids of video results are joined by commas for one detail
                                // request. For example, results video a, video b and then a
                                // channel give "a,b".
                                String videoIds = "";
                                for (int i = 0; i < items.size(); i++) {

                                    SearchItem item = new SearchItem();
                                    // A result without a medium thumbnail leaves the URL unset
                                    // instead of failing the whole page.
                                    try {
                                        item.setUrlThumnails(items.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                                    } catch (Exception e) {
                                    }
                                    item.setTitle(items.get(i).getSnippet().getTitle());
                                    item.setChannelTitle(items.get(i).getSnippet().getChannelTitle());
                                    item.setKind(items.get(i).getId().getKind());

                                    // Only results of kind youtube#video add an id; every other
                                    // kind is skipped.
                                    switch (items.get(i).getId().getKind()) {
                                        case "youtube#video":
                                            if (i == 0) {
                                                videoIds = videoIds + items.get(i).getId().getVideoId();
                                            } else {
                                                videoIds = videoIds + "," + items.get(i).getId().getVideoId();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                apiService.getVideoDetails(videoIds, "YOUR_YOUTUBE_API_KEY")
                                        .enqueue(new Callback<VideoBean>() {
                                            @Override
                                            public void onFailure(Call<VideoBean> call, Throwable t) {
                                                logger.log("requestVideoDetails error: " + t.getMessage());
                                            }

                                            @Override
                                            public void onResponse(Call<VideoBean> call, Response<VideoBean> response) {
                                                // Details are appended in the order returned and the
                                                // adapter is redrawn; an empty response adds
                                                // nothing.
                                                if (response.isSuccessful()) {
                                                    if (0 != response.body().getItems().size()) {
                                                        relatedVideos.addAll(response.body().getItems());
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    logger.log("requestVideoDetails response error: " + response.code());
                                                }
                                            }
                                        });
                            }
                        } else {
                            logger.log("requestRelativeVideos response error: " + response.code());
                        }
                    }
                });
    }

    private void loadComments() {
        // Asks for up to 100 comments on currentVideo.
        apiService.getComments(currentVideo.getId(), 100, "YOUR_YOUTUBE_API_KEY")
                .enqueue(new Callback<CommentList>() {
                    @Override
                    public void onFailure(Call<CommentList> call, Throwable t) {
                        logger.log("requestComments error: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                        if (response.isSuccessful()) {
                            if (0 != response.body().items.size()) {
                                // The whole list is replaced. The timer is restarted only when
                                // there is at least one comment and the comment switch is on, so an
                                // empty result leaves the previous timer running.
                                comments = response.body().items;
                                if (comment_sc.isChecked()) {
                                    startCommentTimer();
                                }
                            }
                        } else {
                            logger.log("requestComments response error: " + response.code());
                        }
                    }
                });
    }

    private void loadChannelInfo() {
        // Requests the current video's channel for its thumbnail and subscriber count.
        apiService.getChannelDetail(currentVideo.getSnippet().getChannelId(), "YOUR_YOUTUBE_API_KEY")
                .enqueue(new Callback<ChannelList>() {
                    @Override
                    public void onFailure(Call<ChannelList> call, Throwable t) {
                        logger.log("getChannelDetail error: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ChannelList> call, Response<ChannelList> response) {
                        if (response.isSuccessful()) {
                            if (0 != response.body().getItems().size()) {

                                if (null != response.body().getItems().get(0).getThumbnailSet().getThumbnails()) {
                                    // The image loads only while the activity is not finishing,
                                    // since the response may arrive after the screen has been
                                    // left.
                                    if (null != VideoPlayerActivity.this && !VideoPlayerActivity.this.isFinishing()) {
                                        Glide.with(VideoPlayerActivity.this).load(response.body().getItems().get(0).getThumbnailSet().getThumbnails().getDefault().getUrl()).into(img_channelThumnail);
                                    }
                                }
                                // The subscriber count is missing when the channel hides it; the
                                // text is then cleared.
                                String subscribers = response.body().getItems().get(0).getDetails().getSubscriberCount();
                                txt_subscriberCount.setText(null == subscribers ? "" : VideoFormatter.formatCount(Long.parseLong(subscribers)));
                            }
                        } else {
                            logger.log("getChannelDetail response error: " + response.code());
                        }
                    }
                });
    }

    private void showAdDialog() {
        // Runs only when ads are loaded and no dialog has been made yet. Because adDialog is never
        // cleared, at most one dialog is created during this activity's life.
        if (AdProvider.getInstance().getLoadedAds().size() > 0 && adDialog == null) {
            adDialog = new AdDialog(this);
            adDialog.setItems(AdProvider.getInstance().getLoadedAds());
            adDialog.setCancelable(true);
            if (null != adDialog && !isFinishing() && !adDialog.isShowing()) {
                adDialog.show();
            }
        }
    }

    /**
     * Returns the comments in order and wraps back to the start, or returns null when there are
     * none. With 3 comments, the index goes 0, 1, 2, 3. Then 3 % 3 gives the first comment again
     * and the index drops from 4 to 1, so it stays between 0 and the size. The modulo also keeps
     * the read valid after a shorter list replaces the old one.
     */
    private CommentList.items nextComment() {
        if (comments.size() == 0) {
            return null;
        } else {
            CommentList.items comment = comments.get(commentIndex % comments.size());
            commentIndex++;
            if (commentIndex > comments.size()) {
                commentIndex = commentIndex - comments.size();
            }
            return comment;
        }
    }

    protected void startCommentTimer() {
        // Any running timer is stopped first so two timers never post at once. A cancelled Timer
        // cannot schedule again, so a new one is built.
        stopCommentTimer();
        timer = new Timer();
        commentTask = new CommentTimerTask();
        // Posts the first comment with no delay, then one every 2000 ms.
        timer.schedule(commentTask, 0, 2000);
    }

    protected void stopCommentTimer() {
        // Cancels both the timer and the task; when nothing was started, this does nothing.
        if (null != timer) {
            timer.cancel();
        }
        if (null != commentTask) {
            commentTask.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // While this screen holds the web view, the view is detached from its current parent,
        // returned to the floating player's parent, and the popup is shown, so playback continues
        // outside the activity.
        if (isPlayerOpen) {
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webViewParent.addView(webView);
            PlayerService.showPopup();
        }
        // Cleared so that a later onPause or back press does not move the web view again.
        isPlayerOpen = false;
        playIndex = 0;
        adShowCount = 0;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends the messages that would otherwise add danmaku after the release.
        stopCommentTimer();
        danmuController.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPlayerStatus status) {
        logger.log("Player Status" + status.status);
        // 0: playback ended, 1: playing, 2: paused
        if (status.status == 0) {
            // When playback ends with auto-play on, the next related video in the list is shown
            // and played. For example, with 20 items and playIndex 0, the first item plays and
            // playIndex becomes 1; after the twentieth, nothing more plays.
            if (autoPlay) {
                if (adapter.getItems().size() > playIndex) {
                    currentVideo = adapter.getItems().get(playIndex);
                    playIndex++;
                    refreshCurrentVideo();
                    FloatingPlayer.execute(PlayerScripts.loadVideo(currentVideo.getId()));
                }
            }
        } else if (status.status == 1) {
            danmuController.start();
        } else if (status.status == 2) {
            // adShowCount is 0 at the first pause and 1 at the second, so the dialog is offered
            // only at the second pause. Later pauses just hide the danmaku.
            if (adShowCount == 1) {
                showAdDialog();
            }
            adShowCount = adShowCount + 1;
            danmuController.hide();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen while the player is open goes through onBackPressed, which returns
        // the web view and shows the popup. The flag is then cleared.
        if (isPlayerOpen) {
            activeActivity.onBackPressed();
        }
        isPlayerOpen = false;
        super.onPause();
        danmuController.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the danmaku when the screen comes back to the front.
        danmuController.start();
    }

    @OnClick({R.id.back_iv, R.id.fullscreen_iv, R.id.native_ad_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.fullscreen_iv:
                // From portrait, the screen turns to landscape, the details are hidden, and the
                // player frame takes the swapped screen size. For example, a 1080 by 1920 screen
                // measured in portrait gives a frame 1920 wide and 1080 tall. Back in portrait,
                // the frame is 200 dp tall and as wide as the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mFullIv.setImageResource(R.drawable.ic_fullscreen_exit);
                    mScrollView.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ViewGroup.LayoutParams playerParams = mFrameLayout.getLayoutParams();
                    playerParams.height = screenWidth;
                    playerParams.width = screenHeight;
                    mFrameLayout.setLayoutParams(playerParams);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mFullIv.setImageResource(R.drawable.ic_fullscreen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ViewGroup.LayoutParams playerParams = mFrameLayout.getLayoutParams();
                    playerParams.height = ScreenUtils.dp2px(this, 200f);
                    playerParams.width = screenWidth;
                    mFrameLayout.setLayoutParams(playerParams);
                    mScrollView.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.native_ad_close_iv:
                // Closing the ad only hides its container.
                adContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 1001 to commentHandler and leaves
     * the danmaku work to the main thread.
     */
    protected class CommentTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = commentHandler.obtainMessage();
            message.what = 1001;
            commentHandler.sendMessage(message);
        }
    }

}
