/*
 * Holds a list of items, each with a thumbnail set and a details block. Callers reach a thumbnail
 * address through getThumbnailSet().getThumbnails().getMedium().getUrl() and a link through
 * getDetails().getUrl(). Every level is created eagerly with empty-string defaults, so these
 * chains do not hit null on a freshly built object.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import java.util.ArrayList;

public class ItemList {

    private ArrayList<ItemContent> items = new ArrayList<>();

    public ArrayList<ItemContent> getItems() {
        return items;
    }

    /**
     * Static, so it can be built without an ItemList; ItemDetails and ThumbnailSet are inner
     * classes bound to the ItemContent that creates them.
     */
    public static class ItemContent {

        private ThumbnailSet thumbnailSet = new ThumbnailSet();

        private ItemDetails details = new ItemDetails();

        public ThumbnailSet getThumbnailSet() {
            return thumbnailSet;
        }

        public ItemDetails getDetails() {
            return details;
        }

        public class ItemDetails {

            private String title = "";

            private String author = "";

            private String url = "";

            private String duration = "";

            public String getUrl() {
                return url;
            }
        }

        public class ThumbnailSet {

            private Thumbnails thumbnails = new Thumbnails();

            public Thumbnails getThumbnails() {
                return thumbnails;
            }

            public class Thumbnails {

                private ThumbnailMedium medium = new ThumbnailMedium();

                public ThumbnailMedium getMedium() {
                    return medium;
                }

                public class ThumbnailMedium {
                    /**
                     * Defaults to an empty string, so an unfilled thumbnail yields "" rather than
                     * null.
                     */
                    private String url = "";

                    @SuppressWarnings("unused")
                    private int width = 320;

                    @SuppressWarnings("unused")
                    private int height = 180;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
