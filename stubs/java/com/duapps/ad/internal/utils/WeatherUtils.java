package com.duapps.ad.internal.utils;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;

import org.json.JSONObject;

/** Stand-in for the DU ad SDK's WeatherUtils: the location its configuration holds. */
public class WeatherUtils {

    /** "longitude,latitude" from the "location" entry of DuAdNetwork's configuration, or null. */
    public static String getLocation(Context context) {
        try {
            String location = new JSONObject(DuAdNetwork.getConfig()).optString("location");
            return location.isEmpty() ? null : location;
        } catch (Exception e) {
            return null;
        }
    }
}
