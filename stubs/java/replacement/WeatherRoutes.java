/*
 * Answers three weather-service paths from a fixed city list read once when the class loads, and
 * ignores any apikey parameter, unlike the real service, which rejects calls without one.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * The weather service's calls (location by geoposition, current conditions, daily forecast),
 * answered in its JSON shapes from the cities in weather-cities.json.
 */
class WeatherRoutes {

    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
        "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private static final DateTimeFormatter DATE_TIME =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    private static final JsonArray CITIES = new JsonParser().parse(new InputStreamReader(
        ReplacementServer.resource("/weather-cities.json"), StandardCharsets.UTF_8))
        .getAsJsonArray();

    static void register(HttpServer server) {
        server.createContext("/locations/v1/cities/geoposition/search", WeatherRoutes::geoposition);
        server.createContext("/currentconditions/v1/", WeatherRoutes::currentConditions);
        server.createContext("/forecasts/v1/daily/", WeatherRoutes::dailyForecast);
    }

    /** The city nearest (great-circle distance) to q=latitude,longitude. */
    private static void geoposition(HttpExchange exchange) throws IOException {
        double lat;
        double lng;
        try {
            String[] q = query(exchange, "q").split(",");
            lat = Math.toRadians(Double.parseDouble(q[0].trim()));
            lng = Math.toRadians(Double.parseDouble(q[1].trim()));
        } catch (RuntimeException e) {
            error(exchange, 400, "Invalid q parameter");
            return;
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : CITIES) {
            JsonObject city = element.getAsJsonObject();
            double cityLat = Math.toRadians(city.get("lat").getAsDouble());
            double cityLng = Math.toRadians(city.get("lng").getAsDouble());
            double angle = Math.acos(Math.min(1, Math.sin(lat) * Math.sin(cityLat)
                + Math.cos(lat) * Math.cos(cityLat) * Math.cos(lng - cityLng)));
            if (angle < best) {
                best = angle;
                nearest = city;
            }
        }
        JsonObject location = new JsonObject();
        location.addProperty("Key", nearest.get("key").getAsString());
        location.addProperty("Type", "City");
        location.addProperty("LocalizedName", nearest.get("name").getAsString());
        location.addProperty("EnglishName", nearest.get("name").getAsString());
        JsonObject country = new JsonObject();
        country.addProperty("ID", nearest.get("country").getAsString());
        location.add("Country", country);
        JsonObject geo = new JsonObject();
        geo.add("Latitude", nearest.get("lat"));
        geo.add("Longitude", nearest.get("lng"));
        location.add("GeoPosition", geo);
        ReplacementServer.sendJson(exchange, 200, location.toString());
    }

    /** /currentconditions/v1/{key}: a list of one observation, taken now. */
    private static void currentConditions(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject city = city(exchange, path.substring("/currentconditions/v1/".length()));
        if (city == null) {
            return;
        }
        JsonObject now = city.getAsJsonObject("now");
        ZoneOffset offset = ZoneOffset.ofHours(city.get("utcOffset").getAsInt());
        OffsetDateTime local = OffsetDateTime.now(offset);
        JsonObject condition = new JsonObject();
        condition.addProperty("LocalObservationDateTime", local.format(DATE_TIME));
        condition.addProperty("EpochTime", local.toEpochSecond());
        condition.add("WeatherText", now.get("text"));
        condition.add("WeatherIcon", now.get("icon"));
        // Day or night comes from fixed hours, 6 to 18 in the city's offset, rather than from
        // sunrise and sunset as in the real service.
        condition.addProperty("IsDayTime", local.getHour() >= 6 && local.getHour() < 18);
        double celsius = now.get("tempC").getAsDouble();
        // Only a Metric block is built here, whereas the real service's Temperature also carries
        // an Imperial block.
        condition.add("Temperature", units(celsius, "C", 17));
        condition.add("RelativeHumidity", now.get("humidity"));
        JsonObject wind = new JsonObject();
        JsonObject direction = new JsonObject();
        int degrees = now.get("windDegrees").getAsInt();
        direction.addProperty("Degrees", degrees);
        direction.addProperty("Localized", COMPASS[(int) Math.round(degrees / 22.5) % 16]);
        direction.addProperty("English", COMPASS[(int) Math.round(degrees / 22.5) % 16]);
        wind.add("Direction", direction);
        int kmh = now.get("windKmh").getAsInt();
        wind.add("Speed", units(kmh, "km/h", 7));
        condition.add("Wind", wind);
        condition.addProperty("MobileLink", link(exchange, city) + "current-weather/"
            + city.get("key").getAsString());
        JsonArray list = new JsonArray();
        list.add(condition);
        ReplacementServer.sendJson(exchange, 200, list.toString());
    }

    /** /forecasts/v1/daily/{1,5,10,15}day/{key}: a day each from today, in C and mm. */
    private static void dailyForecast(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring("/forecasts/v1/daily/".length()).split("/");
        if (parts.length != 2 || !parts[0].matches("(1|5|10|15)day")) {
            error(exchange, 404, "Resource not found");
            return;
        }
        JsonObject city = city(exchange, parts[1]);
        if (city == null) {
            return;
        }
        ZoneOffset offset = ZoneOffset.ofHours(city.get("utcOffset").getAsInt());
        LocalDate today = LocalDate.now(offset);
        JsonArray data = city.getAsJsonArray("days");
        int count = Math.min(Integer.parseInt(parts[0].replace("day", "")), data.size());
        JsonArray days = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonArray values = data.get(i).getAsJsonArray();
            OffsetDateTime date = today.plusDays(i).atTime(7, 0).atOffset(offset);
            JsonObject day = new JsonObject();
            day.addProperty("Date", date.format(DATE_TIME));
            day.addProperty("EpochDate", date.toEpochSecond());
            JsonObject temperature = new JsonObject();
            // Minimum and maximum are always in Celsius here, whereas the real daily forecast
            // defaults to Fahrenheit unless metric=true is passed.
            temperature.add("Minimum", value(values.get(0).getAsDouble(), "C", 17));
            temperature.add("Maximum", value(values.get(1).getAsDouble(), "C", 17));
            day.add("Temperature", temperature);
            JsonObject dayPart = new JsonObject();
            dayPart.add("Icon", values.get(2));
            double mm = values.get(3).getAsDouble();
            dayPart.addProperty("HasPrecipitation", mm > 0);
            dayPart.add("Rain", value(mm, "mm", 3));
            day.add("Day", dayPart);
            day.addProperty("MobileLink", link(exchange, city) + "daily-weather-forecast/"
                + city.get("key").getAsString() + "?day=" + (i + 1));
            days.add(day);
        }
        // The response holds only DailyForecasts, whereas the real one also has a Headline object
        // and gives each day a Night part.
        JsonObject forecast = new JsonObject();
        forecast.add("DailyForecasts", days);
        ReplacementServer.sendJson(exchange, 200, forecast.toString());
    }

    /** The city with this location key, or null after answering 404 as the service does. */
    private static JsonObject city(HttpExchange exchange, String key) throws IOException {
        for (JsonElement element : CITIES) {
            if (element.getAsJsonObject().get("key").getAsString().equals(key)) {
                return element.getAsJsonObject();
            }
        }
        error(exchange, 404, "Location key not found: " + key);
        return null;
    }

    private static String link(HttpExchange exchange, JsonObject city) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/en/"
            + city.get("country").getAsString().toLowerCase() + "/"
            + city.get("name").getAsString().toLowerCase().replace(' ', '-') + "/";
    }

    private static JsonObject units(double metric, String metricUnit, int metricType) {
        JsonObject units = new JsonObject();
        units.add("Metric", value(metric, metricUnit, metricType));
        return units;
    }

    private static JsonObject value(double value, String unit, int unitType) {
        JsonObject object = new JsonObject();
        if (value == Math.rint(value)) {
            object.addProperty("Value", (long) value);
        } else {
            object.addProperty("Value", Math.round(value * 10) / 10.0);
        }
        object.addProperty("Unit", unit);
        object.addProperty("UnitType", unitType);
        return object;
    }

    private static void error(HttpExchange exchange, int status, String message)
        throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("Code", status == 404 ? "ResourceNotFound" : "400");
        body.addProperty("Message", message);
        body.addProperty("Reference", exchange.getRequestURI().getPath());
        ReplacementServer.sendJson(exchange, status, body.toString());
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
