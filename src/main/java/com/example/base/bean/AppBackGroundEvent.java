package com.example.base.bean;

/**
 * Posted when the app goes to the background.
 */
public class AppBackGroundEvent extends EventBean {
}
