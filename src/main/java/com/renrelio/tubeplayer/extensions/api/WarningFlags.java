/*
 * Reports whether a warning should show: only when enabled is false and cachedState is 1 or still
 * -1.
 */
package com.renrelio.tubeplayer.extensions.api;

public class WarningFlags {
    public static boolean enabled = true;
    private static volatile int cachedState = -1;

    public static boolean shouldShow() {
        return !enabled && (cachedState == 1 || cachedState == -1);
    }
}
