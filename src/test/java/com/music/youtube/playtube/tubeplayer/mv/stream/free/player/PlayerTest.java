/*
 * Robolectric tests of the playback flow against the replacement server. PlayerService puts the
 * web player in the floating popup; the test finishes the page load by hand, then builds
 * VideoPlayerActivity from the intent the launching activity started. Static state is shared
 * across tests: the one server in VideoServer, FloatingPlayer's web view, and the LikedVideos and
 * AdProvider singletons. Server replies arrive on other threads, so tests wait with
 * VideoServer.await instead of a single looper idle.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.player;

import static com.music.youtube.playtube.tubeplayer.mv.stream.free.VideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.ad.AdProvider;
import com.example.base.adview.AdDialog;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.VideoServer;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.CommentList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.likes.LikedVideos;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.FloatingPlayer;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.Danmakus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Bare activity that starts the service and records the activities it launches.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        // The server is started only once per JVM, but the API host is set again before every
        // test.
        VideoServer.start();
        list = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopPlayer() {
        // Creates and destroys a PlayerService after every test, so each test ends with the
        // service's destroy run.
        Robolectric.buildService(PlayerService.class).create().destroy();
    }

    /** A list tap: the popup takes the player, the page loads the video, the player screen opens. */
    private ActivityController<VideoPlayerActivity> play(String id) throws Exception {
        PlayerService.start(list, id, "");
        WebView webView = FloatingPlayer.getWebView();
        // The Robolectric web view loads no page, so onPageFinished is called by hand with the
        // last URL. That call sends loadVideo to the page and starts the player screen.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        // Waits until the details, the channel's subscriber count and the related list have all
        // arrived, since each comes from a separate reply.
        await(() -> player.txt_viewCount.getText().length() > 0 && player.txt_subscriberCount.getText().length() > 0
                && player.mRecyclerView.getAdapter().getItemCount() > 0);
        return controller;
    }

    @Test
    public void listTapPutsThePlayerInThePopupAndOpensTheScreen() throws Exception {
        PlayerService.start(list, "aur00000001", "");
        // Runs the work the service posted, so the web view exists and has loaded the player page.
        ShadowLooper.idleMainLooper();
        WebView webView = FloatingPlayer.getWebView();
        assertEquals("file:///android_asset/player.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals("loadVideo('aur00000001');", shadowOf(webView).getLastEvaluatedJavascript());
        // The web view must sit in a parent attached to a window, which is the popup.
        assertTrue(webView.getParent() instanceof ViewGroup && ((View) webView.getParent()).isAttachedToWindow());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("aur00000001", intent.getStringExtra("intent_in_video_id"));
    }

    @Test
    public void screenShowsDetailsRelatedPagesAndSwitchesVideo() throws Exception {
        VideoPlayerActivity player = play("aur00000001").get();
        assertEquals("Northern Lights (Official Video)", player.txt_videoTitle.getText().toString());
        assertEquals("Aurora Sounds", player.txt_channelTitle.getText().toString());
        assertTrue(player.txt_description.getText().toString().endsWith(" ago The first single from the album Polar."));
        assertEquals("5.3M views", player.txt_viewCount.getText().toString());
        assertEquals("81.2K", player.txt_like.getText().toString());
        assertEquals("1.5K", player.txt_dislike.getText().toString());
        assertEquals("1.2M", player.txt_subscriberCount.getText().toString());
        // The first page shows once, with 10 of the 11 other videos.
        assertEquals(10, player.mRecyclerView.getAdapter().getItemCount());
        // Reaching the bottom loads the next page; when the details came after the related
        // videos, their refresh restarted the paging and the first bottom reloads page one.
        int[] tries = {0};
        // Every tenth poll scrolls to the top and then to the bottom, so the scroll listener sees
        // a fresh arrival at the bottom. The 100 ms step moves the looper clock while waiting.
        await(() -> {
            if (tries[0]++ % 10 == 0) {
                player.mScrollView.scrollTo(0, 0);
                player.mScrollView.scrollTo(0, 100000);
            }
            return player.mRecyclerView.getAdapter().getItemCount() == 11;
        }, 100);
        // That was the last page: the bottom asks for no more.
        int last = tries[0] + 40;
        await(() -> {
            if (tries[0]++ % 10 == 0) {
                player.mScrollView.scrollTo(0, 0);
                player.mScrollView.scrollTo(0, 100000);
            }
            return player.mRecyclerView.getAdapter().getItemCount() != 11 || tries[0] > last;
        }, 100);
        assertEquals(11, player.mRecyclerView.getAdapter().getItemCount());
        // The list is measured and laid out by hand so that a view holder exists for position 0
        // before it is clicked.
        player.mRecyclerView.scrollToPosition(0);
        player.mRecyclerView.measure(0, 0);
        player.mRecyclerView.layout(0, 0, 1000, 5000);
        player.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> player.txt_videoTitle.getText().toString().equals("Snowfall"));
        // Switching videos also tells the popup's page to load the new id.
        assertEquals("loadVideo('aur00000002');", shadowOf(FloatingPlayer.getWebView()).getLastEvaluatedJavascript());
        // Tidal Beats hides its subscriber count.
        player.mRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        await(() -> player.txt_channelTitle.getText().toString().equals("Tidal Beats") && player.txt_subscriberCount.getText().length() == 0);
    }

    @Test
    public void likeAndUnlikeAreKept() throws Exception {
        VideoPlayerActivity player = play("aur00000002").get();
        player.btn_like.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // init reloads the likes from storage, so this checks that the like was saved, not only
        // held in memory.
        LikedVideos.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("aur00000002", LikedVideos.getInstance().getLikedItems().get(0).getId());
        player.btn_like.performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        LikedVideos.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(LikedVideos.getInstance().getLikedItems().isEmpty());
    }

    @Test
    public void playerStatesDriveAutoplayDanmakuAndTheAdDialog() throws Exception {
        VideoPlayerActivity player = play("aur00000001").get();
        // Feeds player state codes to the host as the page would. By their effects here, 0
        // advances to the next related video while autoplay is on.
        FloatingPlayer.PlayerHost page = new FloatingPlayer.PlayerHost();
        page.onStateChange(0);
        await(() -> player.txt_videoTitle.getText().toString().equals("Snowfall"));
        assertEquals("loadVideo('aur00000002');", shadowOf(FloatingPlayer.getWebView()).getLastEvaluatedJavascript());
        player.auto_play.setChecked(false);
        // With autoplay off, the same code must leave the current video in place.
        page.onStateChange(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Snowfall", player.txt_videoTitle.getText().toString());

        // Code 2 pauses the danmaku, and by this point an ad must already be loaded.
        page.onStateChange(2);
        ShadowLooper.idleMainLooper();
        assertTrue(((master.flame.danmaku.ui.widget.DanmakuView) player.mDanmakuView).isPaused());
        assertFalse(AdProvider.getInstance().getLoadedAds().isEmpty());
        // Code 1 resumes the danmaku; a further 2 then brings up the AdDialog.
        page.onStateChange(1);
        ShadowLooper.idleMainLooper();
        assertFalse(player.mDanmakuView.isPaused());
        page.onStateChange(2);
        await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentsFloatAsDanmakuUntilSwitchedOffAndStopAtDestroy() throws Exception {
        ActivityController<VideoPlayerActivity> controller = play("aur00000001");
        VideoPlayerActivity player = controller.get();
        // 250 ms steps advance the danmaku timeline so comments come on screen.
        await(() -> player.mDanmakuView.getCurrentVisibleDanmakus().size() > 0, 250);
        Danmakus shown = (Danmakus) player.mDanmakuView.getCurrentVisibleDanmakus();
        String text = shown.getCollection().iterator().next().text.toString();
        // Shown text carries an "avatar" prefix before the body of the first comment.
        assertTrue(text, text.startsWith("avatar Listening from Lisbon."));
        // Switching comments off clears the visible danmaku at once, with no looper run.
        player.comment_sc.setChecked(false);
        assertEquals(0, player.mDanmakuView.getCurrentVisibleDanmakus().size());
        player.comment_sc.setChecked(true);
        await(() -> player.mDanmakuView.getCurrentVisibleDanmakus().size() > 0, 250);
        controller.pause().stop().destroy();
        // cancel() answers false for a task that was cancelled already.
        assertFalse(player.commentTask.cancel());
    }

    @Test
    public void nextCommentCycles() throws Exception {
        VideoPlayerActivity player = play("aur00000001").get();
        // nextComment is private, so it is reached by reflection.
        Method next = VideoPlayerActivity.class.getDeclaredMethod("nextComment");
        next.setAccessible(true);
        List<String> ids = new ArrayList<>();
        // Seven calls over three comments must repeat with period three: calls 3–5 match 0–2 and
        // call 6 matches 0.
        for (int i = 0; i < 7; i++) ids.add(((CommentList.items) next.invoke(player)).id);
        assertEquals(ids.subList(0, 3), ids.subList(3, 6));
        assertEquals(ids.get(0), ids.get(6));
        assertEquals(3, new java.util.HashSet<>(ids).size());
    }

    @Test
    public void fullscreenNativeAdAndBack() throws Exception {
        ActivityController<VideoPlayerActivity> controller = play("aur00000001");
        VideoPlayerActivity player = controller.get();
        // Recorded before fullscreen, because in landscape the player frame's height becomes this
        // old width.
        int width = player.screenWidth;
        player.mFullIv.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.mScrollView.getVisibility());
        assertEquals(width, player.mFrameLayout.getLayoutParams().height);
        // Switches the device to landscape and delivers the configuration change to the same
        // activity before fullscreen is left.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper();
        player.mFullIv.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.mScrollView.getVisibility());
        assertNotEquals(width, player.mFrameLayout.getLayoutParams().height);

        // Lets the native ad bind, so its container is visible and its title set before close is
        // clicked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, player.adContainer.getVisibility());
        assertFalse(player.nativeAdTitle.getText().toString().isEmpty());
        player.findViewById(com.music.youtube.playtube.tubeplayer.mv.stream.free.R.id.native_ad_close_iv).performClick();
        assertEquals(View.GONE, player.adContainer.getVisibility());

        ViewGroup playerLayout = player.youtubeLayout;
        // Back must move the web view out of the player layout into a visible popup parent and
        // finish the screen.
        player.onBackPressed();
        WebView webView = FloatingPlayer.getWebView();
        assertNotEquals(playerLayout, webView.getParent());
        assertEquals(View.VISIBLE, ((View) webView.getParent()).getVisibility());
        assertTrue(player.isFinishing());
    }
}
