/*
 * Starts Crashlytics through Fabric, sets up a Google Analytics tracker in the static
 * AnalyticsTracker.tracker field and turns on IgawCommon automatic session tracking when the
 * application is created. It then gives the base class a Realm configuration and a font setting.
 */
package com.oblalio.VocaRoidLite;

import com.common.lib.BaseApplication;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.igaworks.IgawCommon;
import com.oblalio.VocaRoidLite.db.NoteMigration;
import com.oblalio.VocaRoidLite.util.AnalyticsTracker;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import io.fabric.sdk.android.Fabric;
import io.realm.RealmConfiguration;

public class VocaApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // The base class's own setup runs before any tracking is started.
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Google Analytics counts this period in seconds, so locally queued hits go out every 480
        // seconds.
        analytics.setLocalDispatchPeriod(480);
        // The tracker is kept in a static field, so it can be reached without a Context; it stays
        // null until onCreate runs.
        AnalyticsTracker.tracker = analytics.newTracker("UA-00000000-0");
        AnalyticsTracker.tracker.enableExceptionReporting(true);
        AnalyticsTracker.tracker.enableAdvertisingIdCollection(true);
        AnalyticsTracker.tracker.enableAutoActivityTracking(true);

        IgawCommon.autoSessionTracking(this);
    }

    @Override
    public final RealmConfiguration getRealmConfiguration() {
        // Schema version 1 pairs with NoteMigration, which upgrades version-0 files.
        return new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new NoteMigration())
                .build();
    }

    @Override
    public final boolean useCustomFont() {
        // Custom fonts are on when the preference has never been set.
        return Prefs.getBoolean(this, "CUSTOM_FONT", true);
    }
}
