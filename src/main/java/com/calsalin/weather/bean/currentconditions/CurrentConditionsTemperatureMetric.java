package com.calsalin.weather.bean.currentconditions;

/** A temperature in degrees Celsius. */
public class CurrentConditionsTemperatureMetric {

    /**
     * A missing Value parses as 0.0, the same as zero degrees.
     */
    private double Value;

    public double getValue() {
        return Value;
    }
}
