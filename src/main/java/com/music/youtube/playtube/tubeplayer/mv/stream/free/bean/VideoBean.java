/*
 * Holds a page of video results as kind, etag, nextPageToken and a list of items. Each item groups
 * an id with a snippet (text fields and a thumbnail), statistics (counts kept as strings) and
 * contentDetails (a duration string). Every nested object is built eagerly with empty-string or
 * 320 by 180 defaults, so getter chains on a new object do not meet null. Each nested level
 * defines matching equals and hashCode over its own fields, and an item's identity comes down to
 * its id alone.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;
import java.io.Serializable;
import java.util.ArrayList;

public class VideoBean extends CacheBean implements Serializable {
    public String kind = "";

    public String etag = "";

    public String nextPageToken = "";

    /**
     * Public and also returned by getItems, so both routes reach the same list object; it starts
     * empty rather than null.
     */
    public ArrayList<items> items = new ArrayList<>();

    public String getEtag() {
        return etag;
    }

    public ArrayList<items> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * Static nested, so it can be created and subclassed (as VideoADBean does) without a VideoBean
     * instance. Its snippet, statistics and contentDetails are inner classes tied to the item that
     * creates them.
     */
    public static class items extends CacheBean implements Serializable {
        private String kind = "";

        private String etag = "";

        /**
         * The only field that equals and hashCode use: two items with the same id count as equal
         * whatever their other parts hold.
         */
        private String id = "";

        private snippet snippet = new snippet();

        private statistics statistics = new statistics();

        private contentDetails contentDetails = new contentDetails();

        public contentDetails getContentDetails() {
            return contentDetails;
        }

        public String getEtag() {
            return etag;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns ITEM_VIDEO for plain items; subclasses override it to mark other row kinds, such
         * as ads.
         */
        public PrefsHelper.ItemType getItemType() {
            return PrefsHelper.ItemType.ITEM_VIDEO;
        }

        public String getKind() {
            return kind;
        }

        public snippet getSnippet() {
            return snippet;
        }

        public statistics getStatistics() {
            return statistics;
        }

        /**
         * Counts are kept as strings and compared as text, so "10" and "010" are different values
         * to equals.
         */
        public class statistics extends CacheBean implements Serializable {


            private String viewCount = "";

            private String likeCount = "";

            private String dislikeCount = "";

            @Override
            public boolean equals(Object o) {
                if (this==o)return true;
                if (!(o instanceof statistics)) return false;
                statistics statistics = (statistics) o;
                // Each clause is a null-safe equality that holds when both fields are null or the
                // left equals the right, and all three must hold. Because of the instanceof check,
                // the enclosing items of the two objects are never compared.
                return !(viewCount != null ? !viewCount.equals(statistics.viewCount) : statistics.viewCount != null)
                        && !(likeCount != null ? !likeCount.equals(statistics.likeCount) : statistics.likeCount != null)
                        && !(dislikeCount != null ? !dislikeCount.equals(statistics.dislikeCount) : statistics.dislikeCount != null);
            }

            public String getDislikeCount() {
                return dislikeCount;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public String getViewCount() {
                return viewCount;
            }

            @Override
            public int hashCode() {
                // Combines the same three fields that equals compares, in the same order, using
                // multiplier 31 and 0 for null. With the default empty strings every term is 0, so
                // the result is 0.
                int result = viewCount != null ? viewCount.hashCode() : 0;
                result = 31 * result + (likeCount != null ? likeCount.hashCode() : 0);
                result = 31 * result + (dislikeCount != null ? dislikeCount.hashCode() : 0);
                return result;
            }

        }

        /**
         * Holds only a duration string; equality and hash depend on that string alone.
         */
        public class contentDetails extends CacheBean implements Serializable {
            private String duration = "";

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof contentDetails)) return false;
                contentDetails that = (contentDetails) o;
                // Null-safe: true when both durations are null or when the strings are equal.
                return !(duration != null ? !duration.equals(that.duration) : that.duration != null);
            }

            public String getDuration() {
                return duration;
            }
            @Override
            public int hashCode() {
                return duration != null ? duration.hashCode() : 0;
            }
        }

        /**
         * Text fields are public and can be assigned directly. equals and hashCode cover every
         * field, including the nested thumbnails.
         */
        public class snippet extends CacheBean implements Serializable {

            public String publishedAt = "";

            public String channelId = "";

            public String title = "";

            public String description = "";

            public thumbnails thumbnails = new thumbnails();

            public String channelTitle = "";

            public String liveBroadcastContent = "";

            public String categoryId = "";

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof snippet)) return false;
                snippet snippet = (snippet) o;
                // Compares seven string fields with the same null-safe pattern, then thumbnails,
                // which delegates to thumbnails.equals and from there to medium.equals; evaluation
                // stops at the first mismatch.
                return !(publishedAt != null ? !publishedAt.equals(snippet.publishedAt) : snippet.publishedAt != null) && !(channelId != null ? !channelId.equals(snippet.channelId) : snippet.channelId != null) && !(title != null ? !title.equals(snippet.title) : snippet.title != null) && !(description != null ? !description.equals(snippet.description) : snippet.description != null) && !(channelTitle != null ? !channelTitle.equals(snippet.channelTitle) : snippet.channelTitle != null) && !(liveBroadcastContent != null ? !liveBroadcastContent.equals(snippet.liveBroadcastContent) : snippet.liveBroadcastContent != null) && !(categoryId != null ? !categoryId.equals(snippet.categoryId) : snippet.categoryId != null) && !(thumbnails != null ? !thumbnails.equals(snippet.thumbnails) : snippet.thumbnails!=null);
            }

            public String getCategoryId() {
                return categoryId;
            }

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

            @Override
            public int hashCode() {
                // Uses the same fields in the same order as equals, so equal snippets always hash
                // alike; thumbnails contributes through its own hashCode.
                int result = publishedAt != null ? publishedAt.hashCode() : 0;
                result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
                result = 31 * result + (title != null ? title.hashCode() : 0);
                result = 31 * result + (description != null ? description.hashCode() : 0);
                result = 31 * result + (channelTitle != null ? channelTitle.hashCode() : 0);
                result = 31 * result + (liveBroadcastContent != null ? liveBroadcastContent.hashCode() : 0);
                result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
                result = 31 * result + (thumbnails != null ? thumbnails.hashCode() : 0);
                return result;
            }

            /**
             * Wraps only the medium-size thumbnail; its equality and hash come entirely from
             * medium.
             */
            public class thumbnails extends CacheBean implements Serializable {
                public medium medium = new medium();

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof thumbnails)) return false;
                    thumbnails that = (thumbnails) o;
                    return !(medium != null ? !medium.equals(that.medium) : that.medium != null);
                }

                public medium getMedium() {
                    return medium;
                }

                @Override
                public int hashCode() {
                    // Returns 0 when medium has been set to null, which fits equals treating two
                    // null mediums as equal.
                    return medium != null ? medium.hashCode() : 0;
                }

                /**
                 * Defaults to an empty URL and a 320 by 180 size; the fields are public, so
                 * callers may change them directly.
                 */
                public class medium extends CacheBean implements Serializable {

                    public String url = "";

                    public int width = 320;

                    public int height = 180;

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        if (!(o instanceof medium)) return false;
                        medium medium = (medium) o;
                        // Compares the int sizes first and the URL last, null-safely; all three
                        // must match.
                        return width == medium.width && height == medium.height && !(url != null ? !url.equals(medium.url) : medium.url != null);
                    }

                    public int getHeight() {
                        return height;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    @Override
                    public int hashCode() {
                        // With the defaults, the empty URL hashes to 0, then 31 * 0 + 320 = 320,
                        // then 31 * 320 + 180 = 10100.
                        int result = url != null ? url.hashCode() : 0;
                        result = 31 * result + width;
                        result = 31 * result + height;
                        return result;
                    }
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof accepts subclasses, so a VideoADBean and a plain item with equal ids
            // compare equal. The && runs the cast only after that check has passed.
            return o instanceof items && !(id != null ? !id.equals(((items) o).id) : ((items) o).id != null);
        }

        @Override
        public int hashCode() {
            // Hashes only the id, matching equals; a null id gives 0, and the default empty id
            // also gives 0.
            return id != null ? id.hashCode() : 0;
        }

    }
}
