/*
 * Gson model of the channels reply that keeps only each channel's picture URL and subscriber
 * count. Because the fields have initial values, a missing items, snippet or statistics still
 * gives empty objects; thumbnails inside the snippet has no initial value and can be null.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the channels call: each channel's picture (snippet.thumbnails.default) and subscriber
 * count (statistics.subscriberCount).
 */
public class ChannelList {

    private ArrayList<Channel> items = new ArrayList<>();

    public ArrayList<Channel> getItems() {
        return items;
    }

    public static class Channel {

        @SerializedName("snippet")
        private ThumbnailSet thumbnailSet = new ThumbnailSet();

        @SerializedName("statistics")
        private Details details = new Details();

        public ThumbnailSet getThumbnailSet() {
            return thumbnailSet;
        }

        public Details getDetails() {
            return details;
        }
    }

    public static class ThumbnailSet {

        private Thumbnails thumbnails;

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {

        /**
         * The JSON key is default, a Java keyword, so it is mapped onto a field with another name.
         */
        @SerializedName("default")
        private Thumbnail defaultThumbnail = new Thumbnail();

        public Thumbnail getDefault() {
            return defaultThumbnail;
        }
    }

    public static class Thumbnail {

        private String url = "";

        public String getUrl() {
            return url;
        }
    }

    public static class Details {

        /**
         * Kept as a String; it is null when statistics has no subscriberCount.
         */
        private String subscriberCount;

        public String getSubscriberCount() {
            return subscriberCount;
        }
    }
}
