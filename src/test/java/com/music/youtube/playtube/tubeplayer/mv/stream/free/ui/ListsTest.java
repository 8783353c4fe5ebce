/*
 * Drives MainActivity's three-page ViewPager (New, Popular, Favorite) under Robolectric against
 * the local VideoServer. It checks each list's rows, paging, refresh, error and empty states,
 * list-mode switching and ad-row binding. setUp starts the server and resets the static
 * PrefsHelper.count list mode before building the activity, since the lists begin loading as it is
 * set up. The list helper selects a page, waits for enough rows and lays the RecyclerView out at
 * 480x800, so text and tapAndGetPlayedId can find view holders for the first rows. Some tests
 * point the static ApiFactory.host elsewhere and rebuild the activity so its loads use that host.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import static com.music.youtube.playtube.tubeplayer.mv.stream.free.VideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.ad.nativead.DuNativeAdWrapper;
import com.example.ad.nativead.FacebookNativeAdWrapper;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.VideoServer;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.ApiFactory;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.VideoApi;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItem;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoADBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.likes.LikedVideos;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.player.VideoPlayerActivity;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.SearchAdapter;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.VideoAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Built in setUp; tests that change ApiFactory.host replace it with a new activity, so that
     * activity's first loads go to the new host.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        VideoServer.start();
        // Mode 0 gives VideoSmallHolder rows and 1 gives VideoBigHolder rows, as
        // listModeSwitchesRowsInAllLists shows. The field is static, so a mode left by an earlier
        // test would otherwise carry into the next activity.
        PrefsHelper.count = 0;
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stopPlayer() {
        Robolectric.buildService(PlayerService.class).create().destroy();
    }

    /** The fragment's own view: the list with its state view. */
    private View root(int id) {
        View view = main.findViewById(id);
        while (!(view.getParent() instanceof ViewPager)) view = (View) view.getParent();
        return view;
    }

    /**
     * Selects the page, waits until its adapter holds at least rows items, then measures and lays
     * the list out at a fixed 480x800. Holders exist only for laid-out rows, so
     * findViewHolderForAdapterPosition and scrollBy depend on this step; with rows 0 the wait's
     * condition holds at once.
     */
    private RecyclerView list(int page, int id, int rows) throws Exception {
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(page);
        RecyclerView list = (RecyclerView) main.findViewById(id);
        await(() -> list.getAdapter().getItemCount() >= rows, 100);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Scrolls to the end of the last page: no more loads, so the rows stay. */
    private static void staysAtTheEnd(RecyclerView list, int rows) throws Exception {
        // Scrolling far past the last row asks the list for any further page.
        list.scrollBy(0, 10000);
        // A one-element array is a counter the lambda can change. The wait ends when the row count
        // moves or after more than 20 checks; with rows 15 and no further load, the counter passes
        // 20 on the 21st check and the assertion still sees 15.
        int[] steps = {0};
        await(() -> list.getAdapter().getItemCount() != rows || ++steps[0] > 20, 100);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row must be among the laid-out ones; for any other row
        // findViewHolderForAdapterPosition gives null and this line throws.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private String tapAndGetPlayedId(RecyclerView list, int row) {
        // Queued main-thread work runs first, so the click meets the list as it stands after that
        // work.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The played video is identified by the intent_in_video_id extra of the started intent.
        return intent.getStringExtra("intent_in_video_id");
    }

    @Test
    public void startsOnTheThreeListsAndOpensAbout() throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("New", pager.getAdapter().getPageTitle(0));
        assertEquals("Popular", pager.getAdapter().getPageTitle(1));
        assertEquals("Favorite", pager.getAdapter().getPageTitle(2));
        assertNull(((Toolbar) main.findViewById(com.example.base.R.id.layout_title_toolbar)).getNavigationIcon());
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The About screen is built from the intent the menu click started, so it receives what a
        // real launch would.
        AboutActivty about = Robolectric.buildActivity(AboutActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", about.mVersionTv.getText().toString());
        Toolbar bar = (Toolbar) about.findViewById(com.example.base.R.id.layout_title_toolbar);
        // The toolbar's navigation button is an ImageButton child; clicking every such child
        // reaches it without its id, and that click must finish the About screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void newListShowsNewestFirstPagesRefreshesAndPlays() throws Exception {
        RecyclerView list = list(0, R.id.fragment_new_rv, 5);
        // list returns once 5 rows are in; this waits for the ad row as well before row types are
        // checked.
        await(() -> list.getAdapter().getItemCount() == 6, 100);
        // Once the ads are in, an ad row goes before the fourth video: 5 results, 6 rows.
        assertTrue(list.getAdapter().getItemViewType(3) == PrefsHelper.ItemType.ITEM_AD.ordinal());
        assertEquals("Rooftop Session #12", text(list, 0, R.id.itemVideoTitleView));
        assertEquals("Lumen Live", text(list, 0, R.id.itemChannelView));
        assertEquals("27:40", text(list, 0, R.id.itemDurationView));
        // Only the end is fixed, as the detail line carries other text before the view count.
        assertTrue(text(list, 0, R.id.itemAdditionalDetails).endsWith(" 98K views"));
        assertEquals("Night Drive Mix", text(list, 1, R.id.itemVideoTitleView));
        assertEquals("lum00000001", tapAndGetPlayedId(list, 0));
        // Each scroll to the bottom loads one more page: 6 rows grow to 13, then to 15, after
        // which staysAtTheEnd finds nothing more to load.
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 13, 100);
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 15, 100);
        staysAtTheEnd(list, 15);
        ((SmartRefreshLayout) main.findViewById(R.id.fragment_new_srl)).autoRefresh();
        // After the pull-to-refresh the list reloads from the first page: the 15 rows fall back to
        // 6, and paging restarts at 13.
        await(() -> list.getAdapter().getItemCount() == 6, 100);
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 13, 100);
    }

    @Test
    public void newListShowsTheErrorStateWithTheServerDownAndRetries() throws Exception {
        // Port 0 takes any free port; stopping the server at once leaves a host whose connections
        // fail.
        ReplacementServer down = ReplacementServer.start(0);
        down.stop();
        ApiFactory.host = down.baseUrl();
        // Rebuilt so the new activity's first loads go to the dead host.
        main = Robolectric.setupActivity(MainActivity.class);
        View error = root(R.id.fragment_new_rv).findViewById(com.example.base.R.id.error_layout);
        await(error::isShown, 100);
        // A new server on the same port makes the unchanged host reachable again, so the click on
        // the error view is a real retry.
        ReplacementServer up = ReplacementServer.start(URI.create(down.baseUrl()).getPort());
        try {
            error.performClick();
            list(0, R.id.fragment_new_rv, 5);
            assertFalse(error.isShown());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            up.stop();
        }
    }

    @Test
    public void popularListShowsMostViewedFirstAndPages() throws Exception {
        // The first page alone already reaches 13 rows here, with an ad row at position 3.
        RecyclerView list = list(1, R.id.fragment_popular_rv, 13);
        assertEquals("Northern Lights (Official Video)", text(list, 0, R.id.itemVideoTitleView));
        assertEquals("Festival Highlights 2025", text(list, 1, R.id.itemVideoTitleView));
        assertEquals(PrefsHelper.ItemType.ITEM_AD.ordinal(), list.getAdapter().getItemViewType(3));
        assertEquals("aur00000001", tapAndGetPlayedId(list, 0));
        // One scroll adds the last 2 rows, 13 to 15.
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 15, 100);
        staysAtTheEnd(list, 15);
    }

    @Test
    public void listsShowTheErrorStateOnAnErrorStatusAndRetry() throws Exception {
        // Every call under this path answers 404.
        String host = ApiFactory.host, gone = host + "gone/";
        ApiFactory.host = gone;
        main = Robolectric.setupActivity(MainActivity.class);
        int[][] lists = {{0, R.id.fragment_new_rv}, {1, R.id.fragment_popular_rv}};
        for (int[] page : lists) {
            // Set again on each pass, because the pass before restored the real host for its
            // retry.
            ApiFactory.host = gone;
            ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(page[0]);
            View error = root(page[1]).findViewById(com.example.base.R.id.error_layout);
            await(error::isShown, 100);
            // The real host is back before the click, so the retry loads and list then finds at
            // least 5 rows.
            ApiFactory.host = host;
            error.performClick();
            list(page[0], page[1], 5);
        }
    }

    @Test
    public void listRepliesAfterTheScreenIsGoneDoNotCrash() throws Exception {
        // Built by hand so the test keeps the controller and can destroy the activity itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.main_vp)).setCurrentItem(1);
        // Choosing page 1 and idling lets the Popular page be created and start its load alongside
        // New.
        ShadowLooper.idleMainLooper();
        RecyclerView fresh = (RecyclerView) controller.get().findViewById(R.id.fragment_new_rv);
        RecyclerView popular = (RecyclerView) controller.get().findViewById(R.id.fragment_popular_rv);
        // The screen is torn down while both requests may still be out. The wait then requires
        // their replies to land in the destroyed screen's adapters without an exception while they
        // are applied.
        controller.pause().stop().destroy();
        await(() -> fresh.getAdapter().getItemCount() >= 5 && popular.getAdapter().getItemCount() >= 10, 100);
    }

    @Test
    public void favoriteListFollowsLikes() throws Exception {
        View empty = root(R.id.fragment_favorite_rv).findViewById(com.example.base.R.id.empty_layout);
        // The list starts empty, so rows 0 is met at once and only the layout is needed.
        RecyclerView list = list(2, R.id.fragment_favorite_rv, 0);
        assertTrue(empty.isShown());
        assertEquals("Nothing here yet", ((TextView) empty.findViewById(com.example.base.R.id.m_layout_empty_title_tv)).getText().toString());
        // The video to like is fetched through VideoApi from the local server.
        VideoBean.items video = ApiFactory.create(VideoApi.class)
                .getVideoDetail("tid00000002", "YOUR_YOUTUBE_API_KEY").execute().body().getItems().get(0);
        // Adding a like must reach the Favorite list, which the next list call waits for as one
        // row.
        LikedVideos.getInstance().addItem(video);
        list(2, R.id.fragment_favorite_rv, 1);
        assertFalse(empty.isShown());
        assertEquals("Coastline", text(list, 0, R.id.itemVideoTitleView));
        assertEquals("tid00000002", tapAndGetPlayedId(list, 0));
        LikedVideos.getInstance().removeItem(video);
        // Lets the removal reach the list before the count and empty state are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(empty.isShown());
    }

    @Test
    public void listModeSwitchesRowsInAllLists() throws Exception {
        // A liked video gives the Favorite list a row 0 to check as well.
        LikedVideos.getInstance().addItem(ApiFactory.create(VideoApi.class)
                .getVideoDetail("tid00000002", "YOUR_YOUTUBE_API_KEY").execute().body().getItems().get(0));
        // Each click on the list-mode item flips PrefsHelper.count, 0 to 1 and back, and all three
        // lists rebuild their rows in the new mode.
        shadowOf(main).clickMenuItem(R.id.action_list_mode);
        assertEquals(1, PrefsHelper.count);
        int[][] lists = {{0, R.id.fragment_new_rv}, {1, R.id.fragment_popular_rv}, {2, R.id.fragment_favorite_rv}};
        for (int[] page : lists) {
            RecyclerView list = list(page[0], page[1], 1);
            // Holders are told apart by simple class name: VideoBigHolder in mode 1,
            // VideoSmallHolder in mode 0.
            assertTrue(list.findViewHolderForAdapterPosition(0).getClass().getSimpleName().equals("VideoBigHolder"));
        }
        shadowOf(main).clickMenuItem(R.id.action_list_mode);
        assertEquals(0, PrefsHelper.count);
        for (int[] page : lists) {
            RecyclerView list = list(page[0], page[1], 1);
            assertTrue(list.findViewHolderForAdapterPosition(0).getClass().getSimpleName().equals("VideoSmallHolder"));
        }
    }

    @Test
    public void coverAdRowsDropAnEarlierMediaAdsChoices() {
        // media carries a Facebook native ad and cover a DU one; each kind is given to both the
        // VideoAdapter and the SearchAdapter.
        VideoADBean media = new VideoADBean(), cover = new VideoADBean();
        SearchADBean searchMedia = new SearchADBean(), searchCover = new SearchADBean();
        media.nativeAd = searchMedia.nativeAd = new FacebookNativeAdWrapper(main, "fb_native_1");
        cover.nativeAd = searchCover.nativeAd = new DuNativeAdWrapper(main, "11096");
        ViewGroup parent = (ViewGroup) main.findViewById(R.id.fragment_new_rv);
        // Both list modes are covered: the mode goes into PrefsHelper.count and, for the search
        // adapter, through setViewMode too.
        for (int mode = 0; mode < 2; mode++) {
            PrefsHelper.count = mode;
            SearchAdapter search = new SearchAdapter(main, new ArrayList<SearchItem>(Arrays.asList(searchMedia, searchCover)), null);
            search.setViewMode(mode);
            for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {new VideoAdapter(main, Arrays.<VideoBean.items>asList(media, cover), null), search}) {
                // One ad holder is bound first with the Facebook ad at row 0, then reused for the
                // DU ad at row 1, as a recycled row would be. Afterwards ad_choices_container must
                // have no child, so nothing the first bind put there remains.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, PrefsHelper.ItemType.ITEM_AD.ordinal());
                adapter.onBindViewHolder(holder, 0);
                adapter.onBindViewHolder(holder, 1);
                assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.ad_choices_container)).getChildCount());
            }
        }
    }
}
