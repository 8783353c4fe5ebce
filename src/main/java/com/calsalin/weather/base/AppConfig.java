package com.calsalin.weather.base;

/**
 * Settings of the weather SDK.
 */
public class AppConfig {

    /**
     * This is a compile-time constant, so code guarded by it is compiled out while it is false.
     */
    public static final boolean DEBUG = false;

    /** When true the landing page's ad placement id is the one stored by DapWeather.init. */
    public static boolean usePidFromPrefs = true;

    /**
     * The weather service's base URL, ending with a slash: the real host unless the
     * "weather.baseUrl" system property names another (runs and tests point it at this machine).
     */
    public static String weatherBaseUrl = System.getProperty("weather.baseUrl",
            "http://dataservice.accuweather.com/");

    /**
     * WeatherCache appends this to every request as the apikey parameter.
     */
    public static String weatherApiKey = "YOUR_WEATHER_API_KEY";

    /** The SDK has one environment, so the name is not kept. */
    public static void setEnvironment(String env) {
    }
}
