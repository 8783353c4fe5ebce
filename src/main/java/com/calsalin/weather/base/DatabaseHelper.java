package com.calsalin.weather.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather cache database: one table each for locations, current conditions and forecasts,
 * each row holding one answer of the weather service as JSON and the time it was stored.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_LOCATIONS = "locations";
    public static final String TABLE_CONDITIONS = "current_conditions";
    public static final String TABLE_FORECASTS = "forecasts";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // A schema change needs a higher version here, and onUpgrade must then change the tables
        // itself, since it does nothing.
        super(context, "dap_weather.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_LOCATIONS, TABLE_CONDITIONS, TABLE_FORECASTS}) {
            // The three tables have the same columns. location_key is not unique;
            // WeatherCacheStore.save deletes the old row to keep one per key.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " location_key TEXT, json TEXT, time INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
