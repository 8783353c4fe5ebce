/*
 * Wraps the metric temperature nested under "Temperature" in the JSON.
 */
package com.calsalin.weather.bean.currentconditions;

public class CurrentConditionsTemperature {

    private CurrentConditionsTemperatureMetric Metric;

    public CurrentConditionsTemperatureMetric getMetric() {
        return Metric;
    }
}
