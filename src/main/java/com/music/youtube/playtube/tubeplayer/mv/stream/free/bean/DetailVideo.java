/*
 * Holds one page of results as kind, etag, nextPageToken and a list of SearchItemBean entries.
 * Fields are private with getters only, and getItems hands out the live list, so changing that
 * list changes this bean.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import java.io.Serializable;
import java.util.ArrayList;

public class DetailVideo extends CacheBean implements Serializable {
    private String kind = "";

    private String etag = "";

    private String nextPageToken = "";

    private ArrayList<SearchItemBean> items = new ArrayList<>();

    public String getEtag() {
        return etag;
    }

    public ArrayList<SearchItemBean> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }


}
