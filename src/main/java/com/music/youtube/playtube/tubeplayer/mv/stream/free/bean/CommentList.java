/*
 * Holds a paged list of comment threads. It has a kind, an etag, a nextPageToken and a list of
 * items. Each item has an id and a snippet that names the video and wraps one top-level comment
 * with its text, author details, rating flag, like count and timestamps. Only items is a static
 * class; every deeper class is an inner class, so each instance belongs to the object that created
 * it.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import java.util.ArrayList;

public class CommentList extends CacheBean {
    public String kind = "";
    public String etag = "";
    public String nextPageToken = "";
    public ArrayList<items> items = new ArrayList();
    public static class items extends CacheBean {
        public String kind = "";
        public String etag = "";
        public String id = "";
        public snippet snippet = new snippet();
        public class snippet extends CacheBean
        {
            public String videoId = "";
            public class topLevelComment extends CacheBean
            {
                public String kind = "";
                public String etag = "";
                public String id = "";
                public commentSnippet snippet = new commentSnippet();
                public class commentSnippet extends CacheBean
                {
                    public String videoId;
                    public String textDisplay;
                    public String textOriginal;
                    public String authorDisplayName;
                    public String authorProfileImageUrl;
                    public String authorChannelUrl;
                    /**
                     * Starts null, as do the comment's text and date strings, so code reading them
                     * must check for null first.
                     */
                    public authorChannelId authorChannelId;
                    public class authorChannelId extends CacheBean
                    {
                        public String value;
                    }
                    public boolean canRate = false;
                    public String viewerRating;
                    public int likeCount = 0;
                    public String publishedAt;
                    public String updatedAt;
                }
            }
            /**
             * Left null by default, unlike the eagerly built snippet above, so code must
             * null-check it before reaching the comment text.
             */
            public topLevelComment topLevelComment;
        }
    }
}
