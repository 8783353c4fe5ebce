package com.music.youtube.playtube.tubeplayer.mv.stream.free;

/**
 * The list settings the adapters read.
 */
public class PrefsHelper {

    /**
     * Row size of the lists: 0 gives the small rows, 1 the big ones.
     */
    public static int count = 0;

    /**
     * The two kinds of rows in the lists, videos and ads.
     */
    public enum ItemType {
        ITEM_VIDEO, ITEM_AD
    }
}
