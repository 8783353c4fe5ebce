/*
 * One day of a daily forecast: its date, temperature range and daytime details, filled by Gson
 * from the service's JSON.
 */
package com.calsalin.weather.bean.forecasts;

public class ForecastsDailyForecasts {

    private long EpochDate;
    private ForecastsDailyForecastsTemperature Temperature;
    private ForecastsDailyForecastsDay Day;

    /** The day's start in seconds since the epoch. */
    public long getEpochDate() {
        return EpochDate;
    }

    public ForecastsDailyForecastsTemperature getTemperature() {
        return Temperature;
    }

    public ForecastsDailyForecastsDay getDay() {
        return Day;
    }
}
