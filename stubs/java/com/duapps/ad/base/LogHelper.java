package com.duapps.ad.base;

import android.util.Log;

/** Stand-in for the DU ad SDK's LogHelper: debug lines to the Android log. */
public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
