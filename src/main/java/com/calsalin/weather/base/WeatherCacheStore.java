/*
 * Serialises weather beans into JSON rows and reads them back, using the location_key, json and
 * time columns that DatabaseHelper creates. save leaves a single row per location key in a table,
 * the delete methods drop rows older than a cutoff, and the queries parse every row of a table,
 * newest first. The query methods do not read their Context parameter.
 */
package com.calsalin.weather.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of DatabaseHelper's tables; queries answer the newest rows first.
 */
public class WeatherCacheStore {

    private static final Gson GSON = new Gson();

    /** Stores one answer for a location, replacing the one stored before for it. */
    public static void save(SQLiteDatabase db, String table, String locationKey, Object bean) {
        // Deleting the earlier row first leaves one row per key, so queries return no stale
        // duplicate for the same location.
        db.delete(table, "location_key = ?", new String[]{locationKey});
        ContentValues values = new ContentValues();
        values.put("location_key", locationKey);
        values.put("json", GSON.toJson(bean));
        // The time is stored in milliseconds; the expiry deletes compare it with their cutoff and
        // the queries sort by it.
        values.put("time", System.currentTimeMillis());
        db.insert(table, null, values);
    }

    public static List<Location> queryLocations(Context context, SQLiteDatabase db) {
        return query(db, DatabaseHelper.TABLE_LOCATIONS, Location.class);
    }

    public static List<CurrentCondition> queryCurrentConditions(Context context, SQLiteDatabase db) {
        return query(db, DatabaseHelper.TABLE_CONDITIONS, CurrentCondition.class);
    }

    public static Forecast queryForecast(Context context, SQLiteDatabase db) {
        List<Forecast> forecasts = query(db, DatabaseHelper.TABLE_FORECASTS, Forecast.class);
        // This returns the newest forecast row of any location, or null when the table is empty.
        return forecasts.isEmpty() ? null : forecasts.get(0);
    }

    public static void deleteExpiredLocations(SQLiteDatabase db, long cutoffTime) {
        deleteBefore(db, DatabaseHelper.TABLE_LOCATIONS, cutoffTime);
    }

    public static void deleteExpiredForecasts(SQLiteDatabase db, long cutoffTime) {
        deleteBefore(db, DatabaseHelper.TABLE_FORECASTS, cutoffTime);
    }

    public static void deleteExpiredConditions(SQLiteDatabase db, long cutoffTime) {
        deleteBefore(db, DatabaseHelper.TABLE_CONDITIONS, cutoffTime);
    }

    private static void deleteBefore(SQLiteDatabase db, String table, long cutoffTime) {
        // A row whose time equals the cutoff is kept. With a cutoff of today's midnight, rows
        // stored yesterday are removed.
        db.delete(table, "time < ?", new String[]{String.valueOf(cutoffTime)});
    }

    private static <T> List<T> query(SQLiteDatabase db, String table, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // A null database gives an empty list instead of failing.
        if (db == null) {
            return list;
        }
        Cursor cursor = db.query(table, new String[]{"json"}, null, null, null, null,
                "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
