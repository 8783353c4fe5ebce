/*
 * Declares Retrofit calls against the YouTube Data API. The fixed parts and filters sit in each
 * path, while page tokens, ids and the API key come in as query parameters. Each method returns a
 * Call that the caller must execute or enqueue; the base URL is set where the client is built.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.ChannelList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.CommentList;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.DetailVideo;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.SearchResultBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API v3 calls of the lists and the player.
 */
public interface VideoApi {

    /**
     * Newest first. type and q choose the kind of result and the search text, and Retrofit leaves
     * a null pageToken out of the URL, which asks for the first page.
     */
    @GET("search?part=snippet&order=date")
    Call<SearchResultBean> searchVideosByDate(@Query("pageToken") String pageToken,
            @Query("safeSearch") String safeSearch, @Query("key") String key,
            @Query("type") String type, @Query("q") String query);

    /**
     * The page size is built into the path from SearchConfig at compile time, so this call has no
     * maxResults parameter.
     */
    @GET("search?part=snippet&type=video&maxResults=" + SearchConfig.maxResultsPerPage)
    Call<DetailVideo> searchRelatedVideos(@Query("relatedToVideoId") String videoId,
            @Query("pageToken") String pageToken, @Query("safeSearch") String safeSearch,
            @Query("key") String key);

    /** ids: video ids joined with commas. */
    @GET("videos?part=snippet,contentDetails,statistics")
    Call<VideoBean> getVideoDetails(@Query("id") String ids, @Query("key") String key);

    @GET("videos?part=snippet,contentDetails,statistics")
    Call<VideoBean> getVideoDetail(@Query("id") String id, @Query("key") String key);

    /**
     * Pages go forward by passing in the page token from the previous reply.
     */
    @GET("videos?part=snippet,contentDetails,statistics&chart=mostPopular")
    Call<VideoBean> getPopularVideos(@Query("pageToken") String pageToken,
            @Query("maxResults") int maxResults, @Query("key") String key);

    /**
     * Comment threads of one video, up to maxResults per reply.
     */
    @GET("commentThreads?part=snippet")
    Call<CommentList> getComments(@Query("videoId") String videoId,
            @Query("maxResults") int maxResults, @Query("key") String key);

    @GET("channels?part=snippet,statistics")
    Call<ChannelList> getChannelDetail(@Query("id") String channelId, @Query("key") String key);
}
