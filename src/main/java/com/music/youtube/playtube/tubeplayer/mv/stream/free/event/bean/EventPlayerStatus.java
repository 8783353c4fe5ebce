/*
 * Carries one int status from EventPoster.postPlayerStatus to EventBus subscribers.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean;

import com.example.base.bean.EventBean;

public class EventPlayerStatus extends EventBean {
    public int status;
}
