package com.duapps.ad.base;

import android.content.Context;

/** Stand-in for the DU ad SDK's DuAdNetwork: DU ads fill only after init with a configuration. */
public class DuAdNetwork {

    private static String config;

    public static void init(Context context, String configJson) {
        config = configJson;
    }

    /** The configuration init was given, or null. */
    public static String getConfig() {
        return config;
    }

    /** Whether init was given a configuration (the stand-in's DU ads read this). */
    public static boolean isInitialized() {
        return config != null && !config.isEmpty();
    }
}
