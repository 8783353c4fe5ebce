package com.example.base.bean;

import java.io.Serializable;

/**
 * Base of the beans that are cached or handed between screens, so each can be serialised.
 */
public class CacheBean implements Serializable {
}
