package com.calsalin.weather.bean.forecasts;

/**
 * The service's daily forecast for a location; field names follow its JSON.
 */
public class Forecast {

    /**
     * This is null when the answer has no DailyForecasts; WeatherCache then treats the answer as
     * failed.
     */
    private ForecastsDailyForecasts[] DailyForecasts;

    public ForecastsDailyForecasts[] getDailyForecasts() {
        return DailyForecasts;
    }
}
