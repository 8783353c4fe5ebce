package com.calsalin.weather.bean.locations;

/**
 * A place found by the weather service's location search; field names follow its JSON.
 */
public class Location {

    /**
     * Key names the location in later condition and forecast requests, and in the cache rows.
     */
    private String Key;
    private String LocalizedName;
    private String EnglishName;

    public String getKey() {
        return Key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }
}
