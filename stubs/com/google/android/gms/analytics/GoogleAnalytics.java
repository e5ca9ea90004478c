// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (Play services
// analytics). Nothing is dispatched: the service cannot be reached here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
