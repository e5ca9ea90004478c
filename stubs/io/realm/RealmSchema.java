// Stands in for Realm Java's io.realm.RealmSchema; keeps only the members the app calls. Classes
// are named by simple class name, as in Realm.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new HashMap<>();

    /** The class's schema, or null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
