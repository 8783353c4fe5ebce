package com.calsalin.weather.floatdisplay;

import android.content.Context;

import com.calsalin.weather.base.SharedPrefsUtils;

/**
 * The floating weather icon's switch: stored in preferences, and the icon follows it.
 */
public class FloatDisplayController {

    public static void setFloatSerachWindowIsShow(Context context, boolean isShow) {
        // The flag is saved before refreshVisibility runs, so a refresh that reads the preference
        // sees the new value.
        SharedPrefsUtils.setFloatWindowShown(context, isShow);
        FloatHelperManager.getInstance(context).refreshVisibility();
    }

    public static boolean getFloatSearchWindowIsShow(Context context) {
        return SharedPrefsUtils.isFloatWindowShown(context);
    }
}
