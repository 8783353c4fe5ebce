package com.example.base.bean;

/**
 * Base of the events posted on the EventBus; BaseActivity and BaseFragment subscribe to it.
 */
public class EventBean {
}
