package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Records a trigger screen event; there is no stats server, so the event is logged.
 */
public class StatsHelper {

    public static void report(Context context, String event) {
        // Each line holds the package name and then the event, under tag StatsHelper.
        Log.d("StatsHelper", context.getPackageName() + " " + event);
    }
}
