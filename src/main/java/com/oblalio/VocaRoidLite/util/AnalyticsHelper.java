/*
 * Static wrapper that sends usage events to adbrix; no instance can be made, and each name is
 * passed on unchanged.
 */
package com.oblalio.VocaRoidLite.util;

import com.igaworks.adbrix.IgawAdbrix;

/**
 * Usage events.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * Records that the user reached the named screen or action, as an adbrix retention event.
     */
    public static void recordRetention(String name) {
        IgawAdbrix.retention(name);
    }
}
