/*
 * The daytime part of a forecast day: its weather icon number and rain amount.
 */
package com.calsalin.weather.bean.forecasts;

public class ForecastsDailyForecastsDay {

    private int Icon;
    private ForecastsValue Rain;

    public int getIcon() {
        return Icon;
    }

    public ForecastsValue getRain() {
        return Rain;
    }
}
