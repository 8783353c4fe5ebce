package com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean;

import com.example.base.bean.EventBean;

/**
 * 屏幕解锁事件
 */
public class EventUserPresent extends EventBean {

}
