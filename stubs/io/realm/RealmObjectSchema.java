// Stands in for Realm Java's io.realm.RealmObjectSchema; keeps only the members the app calls. It
// holds the field names one class has in the file.
package io.realm;

import java.util.List;

public class RealmObjectSchema {
    final List<String> fields;

    RealmObjectSchema(List<String> fields) {
        this.fields = fields;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        // Ignores objectSchema; Realm also rejects an existing fieldName.
        fields.add(fieldName);
        return this;
    }
}
