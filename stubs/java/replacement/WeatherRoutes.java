package replacement;

import com.sun.net.httpserver.HttpServer;

/** The weather service's calls (filled by the weather data work). */
class WeatherRoutes {

    static void register(HttpServer server) {
    }
}
