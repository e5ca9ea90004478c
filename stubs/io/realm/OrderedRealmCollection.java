// Stands in for Realm Java's io.realm.OrderedRealmCollection; keeps only the members the app and
// the adapters call.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    RealmResults<E> sort(String fieldName, Sort sortOrder);

    boolean isValid();
}
