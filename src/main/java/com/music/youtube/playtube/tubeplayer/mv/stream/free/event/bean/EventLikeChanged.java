/*
 * Carries a like-state flag and the video entry it applies to, filled by
 * EventPoster.postLikeChanged.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean;

import com.example.base.bean.EventBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;

public class EventLikeChanged extends EventBean {
    public boolean isLiked;

    public VideoBean.items item;
}
