/*
 * Stores lists of CacheBean subclasses as JSON strings in SharedPrefs, using Gson. setGson must be
 * called before getList or putList, because gson starts out null.
 */
package com.example.base.prefs.json;

import android.content.Context;

import com.example.base.bean.CacheBean;
import com.example.base.prefs.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonPrefs extends SharedPrefs {
    private Gson gson = null;

    public JsonPrefs(Context context, String name) {
        super(context, name);
    }

    /**
     * A null key throws; a missing key returns null. The TypeToken gives Gson the full generic
     * list type that it needs to rebuild the elements.
     */
    public <T extends CacheBean> List<T> getList(String key, TypeToken<List<T>> typeToken) {
        if (key == null) throw new NullPointerException("key must not null.");
        String value = getString(key, null);
        if (value != null) return gson.fromJson(value, typeToken.getType());
        return null;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public <T extends CacheBean> boolean putList(String key, List<T> list) {
        // A null list or null key returns false without writing anything.
        if (list == null || key == null) return false;
        return putString(key, gson.toJson(list));
    }
}
