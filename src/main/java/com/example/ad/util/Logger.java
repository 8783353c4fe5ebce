/*
 * Thin wrapper over android.util.Log. error hands a message to log, which applies the global
 * enabled switch and the per-instance INFO threshold and builds the tag. printLog then calls the
 * matching Log method after replacing a null tag or message with an empty string. Every instance,
 * including the per-class loggers in the ad adapters, shares the static enabled flag.
 */
package com.example.ad.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Static, so one switch governs every Logger instance.
     */
    private static boolean enabled = true;

    /**
     * Minimum level printed: Log.INFO is 4, so VERBOSE (2) and DEBUG (3) are filtered and ERROR
     * (6) passes.
     */
    private int level = Log.INFO;
    private String tag = "ADS_LOG";
    private String prefix = "";

    private static Logger defaultInstance = new Logger();

    public Logger() {
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Each branch swaps a null tag or message for an empty string, so the Log call never receives
     * null. A level outside VERBOSE to ERROR matches no case and prints nothing.
     */
    private void printLog(int level, String tag, String message) {
        switch (level) {
            case Log.VERBOSE:
                if (tag != null) {
                    if (message == null) {
                        message = "";
                    }
                } else if (message != null) {
                    tag = "";
                } else {
                    tag = "";
                    message = "";
                }
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                if (tag != null) {
                    if (message == null) {
                        message = "";
                    }
                } else if (message != null) {
                    tag = "";
                } else {
                    tag = "";
                    message = "";
                }
                Log.d(tag, message);
                break;
            case Log.INFO:
                if (tag != null) {
                    if (message == null) {
                        message = "";
                    }
                } else if (message != null) {
                    tag = "";
                } else {
                    tag = "";
                    message = "";
                }
                Log.i(tag, message);
                break;
            case Log.WARN:
                if (tag != null) {
                    if (message == null) {
                        message = "";
                    }
                } else if (message != null) {
                    tag = "";
                } else {
                    tag = "";
                    message = "";
                }
                Log.w(tag, message);
                break;
            case Log.ERROR:
                if (tag != null) {
                    if (message == null) {
                        message = "";
                    }
                } else if (message != null) {
                    tag = "";
                } else {
                    tag = "";
                    message = "";
                }
                Log.e(tag, message);
                break;
        }
    }

    /**
     * An empty or null tag falls back to this instance's tag. Otherwise the result is built only
     * from prefix and this.tag. With the empty prefix here it is just this.tag, e.g.
     * "FacebookNativeAdWrapper" for that class's logger.
     */
    private String buildTag(String tag) {
        if (TextUtils.isEmpty(tag)) tag = this.tag;
        else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(prefix)) {
                sb.append(" [ ").append(prefix).append(" ] ");
            }
            tag = sb.append(this.tag).toString();
        }
        return tag;
    }

    private void log(int level, String tag, String message) {
        // Both checks must pass: with enabled true and level INFO, an ERROR message (6 >= 4)
        // prints.
        if (enabled && level >= this.level) {
            printLog(level, buildTag(tag), message);
        }
    }

    public void error(String message) {
        // Passes while the threshold is ERROR or lower; log then checks the threshold again along
        // with enabled.
        if (level <= Log.ERROR) {
            log(Log.ERROR, tag, message);
        }
    }

}
