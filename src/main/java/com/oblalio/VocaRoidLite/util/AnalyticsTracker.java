/*
 * Static holder for one shared Tracker; code that reads tracker must handle null.
 */
package com.oblalio.VocaRoidLite.util;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's Google Analytics tracker. VocaApplication.onCreate sets it; it is null before.
 */
public final class AnalyticsTracker {
    public static Tracker tracker;

    private AnalyticsTracker() {
    }
}
