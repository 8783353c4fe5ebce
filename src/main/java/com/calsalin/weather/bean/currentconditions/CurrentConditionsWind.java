package com.calsalin.weather.bean.currentconditions;

public class CurrentConditionsWind {

    private WindDirection Direction;
    private WindSpeed Speed;

    public WindDirection getDirection() {
        return Direction;
    }

    public WindSpeed getSpeed() {
        return Speed;
    }

    public static class WindDirection {

        /**
         * getWindRotation matches these exact upper-case names; anything else turns to 0 degrees.
         */
        private String English;

        /** The compass point the wind blows from, such as "N" or "SSW". */
        public String getEnglish() {
            return English;
        }
    }

    public static class WindSpeed {

        private WindSpeedMetric Metric;

        public WindSpeedMetric getMetric() {
            return Metric;
        }
    }

    /** A speed in km/h. */
    public static class WindSpeedMetric {

        /**
         * This is a whole number of km/h, the type WeatherUtils2.toMph takes.
         */
        private int Value;

        public int getValue() {
            return Value;
        }
    }
}
