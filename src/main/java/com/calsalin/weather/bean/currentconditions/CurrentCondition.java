/*
 * Holds one current-conditions answer as Gson fills it from the service's JSON; its fields are
 * read only through getters.
 */
package com.calsalin.weather.bean.currentconditions;

/**
 * The weather observed now at a location; field names follow the service's JSON.
 */
public class CurrentCondition {

    /**
     * The time of the observation, in seconds since the epoch.
     */
    private int EpochTime;
    private String WeatherText;
    private int WeatherIcon;
    private boolean IsDayTime;
    /**
     * This stays null when the JSON leaves the object out, because Gson does not set missing
     * fields.
     */
    private CurrentConditionsTemperature Temperature;
    private int RelativeHumidity;
    private CurrentConditionsWind Wind;
    private String MobileLink;

    public int getEpochTime() {
        return EpochTime;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public boolean getIsDayTime() {
        return IsDayTime;
    }

    public CurrentConditionsTemperature getTemperature() {
        return Temperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public CurrentConditionsWind getWind() {
        return Wind;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
