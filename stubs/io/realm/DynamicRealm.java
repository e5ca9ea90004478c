// Stands in for Realm Java's io.realm.DynamicRealm; keeps only what a migration calls: the schema
// read from the file being migrated.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
