/*
 * Keeps a process-wide list of liked videos, loaded from and written back to a JSON preferences
 * store. init must run before addItem or removeItem, since saving goes through the store it
 * creates. Each change rewrites the whole list and then posts a like-changed event.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.likes;

import android.content.Context;

import com.example.base.prefs.json.JsonPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.EventPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的视频暂时放在内存中
 * 而不是数据库中
 */

public class LikedVideos {
    private static volatile LikedVideos instance;
    private List<VideoBean.items> likedItems = new ArrayList<>();
    private Context context;
    private JsonPrefs cache;

    protected LikedVideos() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static LikedVideos getInstance() {
        if (instance == null) {
            synchronized (LikedVideos.class) {
                if (instance == null) {
                    instance = new LikedVideos();
                }
            }
        }
        return instance;
    }

    private void saveLikedItems() {
        cache.putList("liked_videos", likedItems);
    }

    public void init(Context context) {
        this.context = context;
        cache = new JsonPrefs(this.context, "likedvideos");
        cache.setGson(new Gson());

        // getLikedItems guards against a null result here by substituting an empty list.
        likedItems = cache.getList("liked_videos", new TypeToken<List<VideoBean.items>>() {
        });
    }

    /**
     * There is no duplicate check: liking an item twice stores it twice, and one removeItem call
     * then drops only the first copy.
     */
    public void addItem(VideoBean.items item) {
        getLikedItems().add(item);
        saveLikedItems();

        EventPoster.postLikeChanged(true, item);
    }

    public List<VideoBean.items> getLikedItems() {
        if (likedItems == null) {
            likedItems = new ArrayList<>();
        }
        return likedItems;
    }

    public void removeItem(VideoBean.items item) {
        getLikedItems().remove(item);
        saveLikedItems();

        EventPoster.postLikeChanged(false, item);
    }


    public boolean isLiked(VideoBean.items item) {
        return getLikedItems().contains(item);
    }
}
