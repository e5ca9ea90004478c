/*
 * Initializes Firebase and Realm once per process in onCreate, before any activity starts, and
 * leaves the Realm configuration and the font switch to subclasses.
 */
package com.common.lib;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Application base: sets up Firebase and Realm before any screen runs. Subclasses choose the
 * Realm configuration and whether TextStyler applies the bundled fonts.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        Realm.init(this);
        // Realm.init must come before the default configuration is set, and a subclass's
        // getRealmConfiguration is called from inside this onCreate.
        Realm.setDefaultConfiguration(getRealmConfiguration());
    }

    public abstract RealmConfiguration getRealmConfiguration();

    public abstract boolean useCustomFont();
}
