/*
 * Realm schema migration that upgrades a version-0 database to the schema version that the
 * application configuration declares.
 */
package com.oblalio.VocaRoidLite.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public final class NoteMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        new StringBuilder().append("migrate() called with: oldVersion = [").append(oldVersion).append(
                "], newVersion = [").append(newVersion).append("]");
        RealmSchema schema = realm.getSchema();
        // Only a version-0 file changes: Note gains a "word" link to Word. Other versions pass
        // through untouched.
        if (oldVersion == 0) {
            schema.get("Note")
                    .addRealmObjectField("word", schema.get("Word"));
        }
    }
}
