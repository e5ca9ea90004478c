// Stands in for Realm Java's io.realm.RealmConfiguration; keeps only the members the app calls.
// The file is "default.realm" in the files folder of the app given to Realm.init.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.directory, "default.realm");
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private final File directory;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
