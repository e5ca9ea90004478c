// Stands in for Realm Java's io.realm.Case.
package io.realm;

public enum Case {
    /**
     * Realm's Case also has INSENSITIVE.
     */
    SENSITIVE
}
