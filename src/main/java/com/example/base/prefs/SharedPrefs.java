/*
 * Wraps one private SharedPreferences file with string get and put operations.
 */
package com.example.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private SharedPreferences prefs;

    public SharedPrefs(Context context, String name) {
        // A null name falls back to a file named after the app's package name.
        prefs = context.getSharedPreferences(name == null ? context.getPackageName() : name, Context.MODE_PRIVATE);

    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putString(key, value).commit();
    }
}
