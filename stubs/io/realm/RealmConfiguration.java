// Stands in for Realm Java's io.realm.RealmConfiguration; keeps only the members the app calls.
// The file is "default.realm" in the files folder of the app given to Realm.init.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    /**
     * Without Realm.init this throws NullPointerException; Realm's Builder throws
     * IllegalStateException instead.
     */
    final File file = new File(Realm.context.getFilesDir(), "default.realm");
    long schemaVersion;
    RealmMigration migration;

    public static class Builder {
        private final RealmConfiguration config = new RealmConfiguration();

        public Builder schemaVersion(long schemaVersion) {
            config.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            config.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return config;
        }
    }
}
