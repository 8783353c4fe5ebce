/*
 * Holds one page of search results: a continuation token and a list of SearchItemBean. getItems
 * returns the live list, which starts empty rather than null.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultBean extends CacheBean implements Serializable {

    private String nextPageToken = "";

    private ArrayList<SearchItemBean> items = new ArrayList<>();

    public ArrayList<SearchItemBean> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
