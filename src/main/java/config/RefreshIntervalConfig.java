/*
 * Holds a fixed, process-wide minimum gap between weather pushes.
 */
package config;

/**
 * The least time between two weather pushes.
 */
public class RefreshIntervalConfig {

    private static final RefreshIntervalConfig INSTANCE = new RefreshIntervalConfig();

    /**
     * 3,600,000 ms is one hour. No setter exists, so the value stays constant.
     */
    private long intervalMillis = 3600000L;

    public static RefreshIntervalConfig getInstance() {
        return INSTANCE;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
