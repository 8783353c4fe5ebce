/*
 * Carries one int mode, set by EventPoster.postModeToggle and posted on EventBus.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean;

import com.example.base.bean.EventBean;

public class EventModeToggle extends EventBean {

    public int mode;

}
