/*
 * Holds one lazily created, shared latitude and longitude pair that callers read and overwrite
 * through getInstance.
 */
package com.calsalin.weather.location;

public class LocationData {

    private static LocationData instance;
    public double latitude;
    public double longitude;
    LocationData(){
    }
    public static LocationData getInstance(){
        if(instance == null){
            instance = new LocationData();
        }
        return instance;
    }
}
