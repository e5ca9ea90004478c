package com.common.lib;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Application base: sets up Firebase and Realm before any screen runs. Subclasses choose the
 * Realm configuration and whether the custom fonts are used.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        Realm.init(this);
        Realm.setDefaultConfiguration(getRealmConfiguration());
    }

    /**
     * The configuration Realm.getDefaultInstance() opens. The default is Realm's own default
     * file and schema version 0.
     */
    public RealmConfiguration getRealmConfiguration() {
        return new RealmConfiguration.Builder().build();
    }

    /**
     * Whether TextStyler applies the bundled fonts. Off unless a subclass turns it on.
     */
    public boolean useCustomFont() {
        return false;
    }
}
