/*
 * Turns app lifecycle, like, playback-mode, player-status and screen-unlock signals into event
 * objects posted on the default EventBus, so a sender needs no reference to the receiver.
 * Subscribers registered on that bus for the matching event class receive each event; a component
 * that registers later does not receive events posted before it registered.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.event;

import com.example.base.bean.AppBackGroundEvent;
import com.example.base.bean.AppForeGroundEvent;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventLikeChanged;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventModeToggle;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventPlayerStatus;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventUserPresent;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that each build a new event object, fill its fields from the arguments and pass
 * it to EventBus.getDefault().post(). No state is kept between calls.
 */
public class EventPoster {

    public static void postAppForeground() {
        AppForeGroundEvent event = new AppForeGroundEvent();
        EventBus.getDefault().post(event);
    }

    public static void postAppBackground() {
        AppBackGroundEvent event = new AppBackGroundEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * The item reference is stored as given, not copied, so subscribers share the caller's object
     * and see any later changes to it; a null item is passed through unchanged.
     */
    public static void postLikeChanged(boolean isLiked, VideoBean.items item) {
        EventLikeChanged event = new EventLikeChanged();
        event.item = item;
        event.isLiked = isLiked;
        EventBus.getDefault().post(event);
    }

    /**
     * Any int is forwarded without a range check, and its meaning is left to the subscribers.
     */
    public static void postModeToggle(int mode) {
        EventModeToggle event = new EventModeToggle();
        event.mode = mode;
        EventBus.getDefault().post(event);
    }

    public static void postPlayerStatus(int status) {
        EventPlayerStatus event = new EventPlayerStatus();
        event.status = status;
        EventBus.getDefault().post(event);
    }

    public static void postUserPresent() {
        EventUserPresent event = new EventUserPresent();
        EventBus.getDefault().post(event);
    }
}
