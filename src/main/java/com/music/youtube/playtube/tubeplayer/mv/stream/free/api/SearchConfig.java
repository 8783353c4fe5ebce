package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

/**
 * Search settings sent with the video API requests.
 */
public class SearchConfig {

    public static final String safeSearchLevel = "moderate";

    /**
     * Built into VideoApi's related-video query, so it must stay a compile-time constant.
     */
    public static final int maxResultsPerPage = 10;
}
