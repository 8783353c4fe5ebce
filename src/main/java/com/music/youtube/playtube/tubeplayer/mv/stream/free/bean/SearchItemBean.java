/*
 * Holds one search result in two parts. The id part has a kind plus video, channel and playlist
 * ids; the snippet part has a publish time, channel details, a title, a description, a
 * live-broadcast marker and a medium thumbnail. Both parts and the whole thumbnail chain are
 * created eagerly with empty-string defaults, so getSnippet().getThumbnails().getMedium().getUrl()
 * returns "" on a fresh object.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import java.io.Serializable;

public class SearchItemBean extends CacheBean implements Serializable {
    /**
     * Both parts are built here, so getId() and getSnippet() return non-null objects unless a
     * caller assigns null to these public fields.
     */
    public id id = new id();
    public snippet snippet = new snippet();

    public id getId() {
        return id;
    }

    public snippet getSnippet() {
        return snippet;
    }

    /**
     * Inner class, so each id is tied to the SearchItemBean that built it. Its fields are private
     * with getters only, and no code in this class changes them after their empty-string defaults.
     */
    public class id extends CacheBean implements Serializable {

        private String kind = "";

        private String videoId = "";

        private String channelId = "";

        private String playlistId = "";

        public String getChannelId() {
            return channelId;
        }

        public String getKind() {
            return kind;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * Fields are public and may be assigned directly; each getter returns the current field value.
     */
    public class snippet extends CacheBean implements Serializable {

        public String publishedAt = "";

        public String channelId = "";

        public String title = "";

        public String description = "";

        public thumbnails thumbnails = new thumbnails();

        public String channelTitle = "";

        public String liveBroadcastContent = "";

        public String getChannelId() {
            return channelId;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getLiveBroadcastContent() {
            return liveBroadcastContent;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public thumbnails getThumbnails() {
            return thumbnails;
        }

        public String getTitle() {
            return title;
        }

        public class thumbnails extends CacheBean implements Serializable {
            private medium medium = new medium();

            public medium getMedium() {
                return medium;
            }

            public class medium extends CacheBean implements Serializable {

                public String url = "";

                /**
                 * With the height default below, this gives a 320 by 180 size whenever no size has
                 * been filled in.
                 */
                public int width = 320;

                public int height = 180;

                public int getHeight() {
                    return height;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }


            }
        }
    }

}
