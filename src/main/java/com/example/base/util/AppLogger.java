package com.example.base.util;

import android.util.Log;

/**
 * Logs debug lines under a tag, usually the caller's class name.
 */
public class AppLogger {
    private String tag;

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        // Log.d rejects a null message, so null logs as empty.
        Log.d(tag, message == null ? "" : message);
    }
}
