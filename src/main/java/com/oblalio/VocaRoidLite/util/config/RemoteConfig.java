/*
 * Lazily created singleton that wraps the Firebase remote config instance, with developer mode off
 * and defaults loaded from the firebase XML resource. Its typed getters read values by key.
 */
package com.oblalio.VocaRoidLite.util.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.oblalio.VocaRoidLite.R;

public final class RemoteConfig {
    private static RemoteConfig instance = null;
    public final int cacheExpiration;
    /**
     * The field initialiser runs before the constructor body, so the constructor can configure
     * this object.
     */
    public final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * A static synchronized method already locks the class. The inner block takes the same lock
     * again, so only one instance is ever built.
     */
    public static synchronized RemoteConfig getInstance() {
        RemoteConfig remoteConfig;
        synchronized (RemoteConfig.class) {
            if (instance == null) {
                instance = new RemoteConfig();
            }
            remoteConfig = instance;
        }
        return remoteConfig;
    }

    private RemoteConfig() {
        this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        // Keys missing from the fetched data fall back to these defaults.
        this.remoteConfig.setDefaults(R.xml.firebase);
        this.cacheExpiration = 15 * 60;
    }

    public final long getLong(String key) {
        return this.remoteConfig.getLong(key);
    }

    public final String getString(String key) {
        return this.remoteConfig.getString(key);
    }
}
