/*
 * A day's forecast temperature range, which ForecastAdapter shows rounded as "max°/min°".
 */
package com.calsalin.weather.bean.forecasts;

public class ForecastsDailyForecastsTemperature {

    private ForecastsValue Minimum;
    private ForecastsValue Maximum;

    public ForecastsValue getMinimum() {
        return Minimum;
    }

    public ForecastsValue getMaximum() {
        return Maximum;
    }
}
