// Stands in for Realm Java's io.realm.RealmObject, the base of the models; keeps only the members
// the app calls. A managed object is the store's own instance: its setters change the store.
package io.realm;

public abstract class RealmObject {
    /** The store that manages this object, or null for an unmanaged one. */
    transient RealmStore store;

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        // Unmanaged objects throw NullPointerException here, not Realm's IllegalArgumentException.
        store.addListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        store.removeListeners(this, null);
    }
}
