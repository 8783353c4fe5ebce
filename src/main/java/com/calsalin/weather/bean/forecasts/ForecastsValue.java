package com.calsalin.weather.bean.forecasts;

/** A measured value in the unit the forecast was asked for (degrees Celsius, mm of rain). */
public class ForecastsValue {

    /**
     * A missing Value parses as 0.0.
     */
    private double Value;

    public double getValue() {
        return Value;
    }
}
