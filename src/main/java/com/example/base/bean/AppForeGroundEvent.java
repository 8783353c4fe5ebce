package com.example.base.bean;

/**
 * Posted when the app comes to the foreground.
 */
public class AppForeGroundEvent extends EventBean {
}
