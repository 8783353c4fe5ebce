package analytics;

import android.content.Context;

import com.calsalin.weather.base.WeatherLogger;

/**
 * Usage events of the weather SDK. There is no stats server: each event is logged through
 * WeatherLogger.
 */
public class Analytics {

    private static final String TAG = Analytics.class.getSimpleName();

    public enum PageId {
        LANDING_PAGE, NOTIFICATION, SUSPENSION
    }

    /**
     * Every report ends in one debug log line, such as "show LANDING_PAGE".
     */
    public static void reportShow(Context context, PageId page) {
        log("show " + page);
    }

    public static void reportClick(Context context, PageId page) {
        log("click " + page);
    }

    public static void reportError(Context context, PageId page, String message) {
        log("error " + page + ": " + message);
    }

    /**
     * Logs the same "error PAGE: message" line as reportError.
     */
    public static void trackError(Context context, PageId page, String message) {
        reportError(context, page, message);
    }

    /** source: 2 for weather from the network, 1 for cached weather. */
    public static void reportWeatherSource(Context context, PageId page, int source) {
        log("source " + page + ": " + source);
    }

    /** type: the notification kind, "1" today, "2" temperature change, "3" next day. */
    public static void trackPush(Context context, String type, String... message) {
        // Only the first message is logged. trackPush(context, "2", "cold", "x") logs "push 2:
        // cold", and with no message it logs "push 2".
        log("push " + type + (message.length > 0 ? ": " + message[0] : ""));
    }

    public static void logClick(Context context, String event) {
        log("notification click " + event);
    }

    private static void log(String event) {
        WeatherLogger.logDebug(TAG, event);
    }
}
