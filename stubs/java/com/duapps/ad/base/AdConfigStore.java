package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the DU ad SDK's AdConfigStore: reads the placements of DuAdNetwork's configuration. */
public class AdConfigStore {

    private static AdConfigStore instance;

    public static synchronized AdConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigStore();
        }
        return instance;
    }

    /** The "nativeSourceId" of the placement's "native" entry, or null when none is configured. */
    public String getNativeSourceId(int placementId) {
        try {
            JSONArray natives = new JSONObject(DuAdNetwork.getConfig()).getJSONArray("native");
            for (int i = 0; i < natives.length(); i++) {
                JSONObject entry = natives.getJSONObject(i);
                if (String.valueOf(placementId).equals(entry.optString("pid"))) {
                    return entry.optString("nativeSourceId", null);
                }
            }
        } catch (Exception e) {
            // no configuration
        }
        return null;
    }
}
