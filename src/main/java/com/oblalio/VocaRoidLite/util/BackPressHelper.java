/*
 * Makes leaving an activity take two back presses close together. lastPressTime is static, so one
 * timer is shared by every activity that calls handleBackPress.
 */
package com.oblalio.VocaRoidLite.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back twice to leave: the first press only shows a hint, a second press within two seconds
 * finishes the activity.
 */
public final class BackPressHelper {
    private static final long INTERVAL = 2000L;

    private static long lastPressTime = 0L;

    private BackPressHelper() {
    }

    public static void handleBackPress(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // Example: a press at 10,000 ms and another at 11,500 ms are 1,500 ms apart, under 2,000,
        // so the activity finishes; the reset to 0 makes the next first press only show the hint.
        // elapsedRealtime is used so changes to the wall clock don't affect the gap.
        if (lastPressTime != 0L && now - lastPressTime < INTERVAL) {
            lastPressTime = 0L;
            activity.finish();
            return;
        }
        lastPressTime = now;
        ToastHelper.show(activity, "한번 더 누르면 종료됩니다.", true, -1);
    }
}
