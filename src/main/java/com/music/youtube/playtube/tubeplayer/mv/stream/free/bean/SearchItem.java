/*
 * Holds one flat entry for a search list: an id, a title, a channel name, a thumbnail URL, counts
 * kept as strings, a kind, a type label and an optional linked VideoBean.items. Values are filled
 * through the setters. getItemType lets list code tell video rows from ad rows, and SearchADBean
 * overrides it.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.base.bean.CacheBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;

public class SearchItem extends CacheBean {
    private String Id;
    private String title;
    private String channelTitle;
    private String urlThumnails;
    private String subcriberCount;
    private String videoCount;
    private String viewCount;
    private String kind;
    /**
     * Defaults to "video" unless the one-argument constructor or setType replaces it; every other
     * field starts null.
     */
    private String type = "video";
    /**
     * Holds a full video item next to the flat fields and stays null until setVideo is called.
     */
    private VideoBean.items video;

    public SearchItem(){

    }
    /**
     * Passing null stores null and overrides the "video" default.
     */
    public SearchItem(String type){
        this.type = type;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getId() {
        return Id;
    }

    /**
     * Plain entries report ITEM_VIDEO; subclasses override this to change how a row is classified.
     */
    public PrefsHelper.ItemType getItemType() {
        return PrefsHelper.ItemType.ITEM_VIDEO;
    }

    public String getKind() {
        return kind;
    }

    public String getSubcriberCount() {
        return subcriberCount;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrlThumnails() {
        return urlThumnails;
    }

    public VideoBean.items getVideo() {
        return video;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSubcriberCount(String subcriberCount) {
        this.subcriberCount = subcriberCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlThumnails(String urlThumnails) {
        this.urlThumnails = urlThumnails;
    }

    public void setVideo(VideoBean.items video) {
        this.video = video;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
