/*
 * Polls the foreground package names once a second on the main thread and notifies listeners. They
 * hear when the list changes, and they hear once when it becomes empty. Polling starts with the
 * first listener and stops when the last one is removed. The monitor is a process-wide singleton
 * built on the application context.
 */
package monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calsalin.weather.floatdisplay.FloatHelperManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * While it has listeners, looks at the app on top every second and tells them when it changes,
 * or when there is none.
 */
public class AppChangeMonitor {

    private static final long CHECK_INTERVAL_MILLIS = 1000;
    private static AppChangeMonitor instance;

    public interface AppChangeListener {
        void onAppChanged(String[] appList);

        void onAppListEmpty(String[] appList);
    }

    private final Context context;
    private final List<AppChangeListener> listeners = new ArrayList<AppChangeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] lastApps;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // The list may be null, and onAppListEmpty receives it as is, null or empty.
            String[] apps = FloatHelperManager.getTopPackageNames(context);
            if (apps == null || apps.length == 0) {
                // A notification goes out only when the state turns empty: on the first poll after
                // starting (lastApps null), or after a non-empty poll. Repeated empty polls stay
                // silent, because lastApps becomes an empty array.
                if (lastApps == null || lastApps.length > 0) {
                    // The listener list is copied, so a listener can add or remove itself during
                    // the callback without a concurrent modification error.
                    for (AppChangeListener listener : new ArrayList<AppChangeListener>(listeners)) {
                        listener.onAppListEmpty(apps);
                    }
                }
                apps = new String[0];
            } else if (!Arrays.equals(apps, lastApps)) {
                for (AppChangeListener listener : new ArrayList<AppChangeListener>(listeners)) {
                    listener.onAppChanged(apps);
                }
            }
            lastApps = apps;
            // Each run reschedules itself, which keeps polling alive until removeCallbacks is
            // called.
            handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
        }
    };

    private AppChangeMonitor(Context context) {
        this.context = context;
    }

    public static synchronized AppChangeMonitor getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the long-lived singleton does not hold an
            // activity.
            instance = new AppChangeMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(AppChangeListener listener) {
        // On the first listener, lastApps is cleared and a check runs right away. A new subscriber
        // therefore gets the current state without waiting a second.
        if (listeners.isEmpty()) {
            lastApps = null;
            handler.post(check);
        }
        // Adding the same listener twice means it is called twice per event. One removeListener
        // call then drops only one of the two copies.
        listeners.add(listener);
    }

    public void removeListener(AppChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // Pending checks are cancelled once nobody listens, which stops the one-second loop.
            handler.removeCallbacks(check);
        }
    }
}
