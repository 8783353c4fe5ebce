package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.ChannelList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.CommentList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.DetailVideo;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchItemBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchResultBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {
    private static final String KEY = "YOUR_YOUTUBE_API_KEY";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
        ApiFactory.host = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static VideoApi api() {
        return ApiFactory.create(VideoApi.class);
    }

    private static List<String> ids(List<SearchItemBean> items) {
        List<String> ids = new ArrayList<>();
        for (SearchItemBean item : items) ids.add(item.getId().getVideoId());
        return ids;
    }

    @Test
    public void searchByDatePagesNewestFirst() throws Exception {
        SearchResultBean first = api().searchVideosByDate("", SearchConfig.safeSearchLevel, KEY, "video", "").execute().body();
        assertEquals(List.of("lum00000001", "tid00000001", "aur00000001", "lum00000002", "aur00000002"), ids(first.getItems()));
        assertEquals("Lumen Live", first.getItems().get(0).getSnippet().getChannelTitle());
        SearchResultBean second = api().searchVideosByDate(first.getNextPageToken(), SearchConfig.safeSearchLevel, KEY, "video", "").execute().body();
        assertEquals("lum00000003", second.getItems().get(0).getId().getVideoId());
        SearchResultBean last = api().searchVideosByDate(second.getNextPageToken(), SearchConfig.safeSearchLevel, KEY, "video", "").execute().body();
        assertEquals(2, last.getItems().size());
        assertEquals("", last.getNextPageToken());
        assertEquals(400, api().searchVideosByDate("bad", SearchConfig.safeSearchLevel, KEY, "video", "").execute().code());
    }

    @Test
    public void mostPopularSortsByViews() throws Exception {
        List<VideoBean.items> items = api().getPopularVideos("", SearchConfig.maxResultsPerPage, KEY).execute().body().getItems();
        assertEquals(10, items.size());
        for (int i = 1; i < items.size(); i++) {
            assertTrue(Long.parseLong(items.get(i - 1).getStatistics().getViewCount()) >= Long.parseLong(items.get(i).getStatistics().getViewCount()));
        }
        assertEquals("aur00000001", items.get(0).getId());
    }

    @Test
    public void relatedLeavesOutTheSeedAndPutsItsChannelFirst() throws Exception {
        DetailVideo related = api().searchRelatedVideos("aur00000001", "", SearchConfig.safeSearchLevel, KEY).execute().body();
        List<String> ids = ids(related.getItems());
        assertEquals(List.of("aur00000002", "aur00000003", "aur00000004", "lum00000001"), ids.subList(0, 4));
        assertFalse(ids.contains("aur00000001"));
        assertEquals(1, api().searchRelatedVideos("aur00000001", related.getNextPageToken(), SearchConfig.safeSearchLevel, KEY).execute().body().getItems().size());
    }

    @Test
    public void detailsForIdsAndUnknownIds() throws Exception {
        List<VideoBean.items> items = api().getVideoDetails("tid00000003,aur00000002", KEY).execute().body().getItems();
        assertEquals("tid00000003", items.get(0).getId());
        assertEquals("aur00000002", items.get(1).getId());
        assertEquals("PT4M5S", items.get(1).getContentDetails().getDuration());
        assertEquals("310", items.get(1).getStatistics().getLikeCount());
        assertEquals("Snowfall", items.get(1).getSnippet().getTitle());
        assertTrue(api().getVideoDetail("unknown0000", KEY).execute().body().getItems().isEmpty());
    }

    @Test
    public void commentsNewestFirstWithServedAvatars() throws Exception {
        List<CommentList.items> items = api().getComments("aur00000001", 100, KEY).execute().body().items;
        assertEquals(3, items.size());
        CommentList.items.snippet.topLevelComment.commentSnippet text = items.get(0).snippet.topLevelComment.snippet;
        assertEquals("Listening from Lisbon.", text.textDisplay);
        HttpURLConnection avatar = (HttpURLConnection) new URL(text.authorProfileImageUrl).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertEquals(404, api().getComments("unknown0000", 100, KEY).execute().code());
    }

    @Test
    public void channelWithSubscribers() throws Exception {
        ChannelList.Channel channel = api().getChannelDetail("UCaurora0000000000000001", KEY).execute().body().getItems().get(0);
        assertEquals("1250000", channel.getDetails().getSubscriberCount());
        assertTrue(channel.getThumbnailSet().getThumbnails().getDefault().getUrl().endsWith("/images/channel_aurora.png"));
    }
}
