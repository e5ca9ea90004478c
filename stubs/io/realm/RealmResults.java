// Stands in for Realm Java's io.realm.RealmResults; keeps only the members the app and the
// adapters call. The results are live: the query runs again on access after any change to the
// store, and on every access while a write transaction is open. Iterators walk a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final RealmQuery<E> query;
    private List<E> rows;
    private long seen;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    List<E> rows() {
        RealmStore store = query.realm.store;
        long modCount = store.modCount;
        // Any thread sees other threads' changes at once, even uncommitted ones, because the rows
        // are the shared objects; Realm hides a transaction until it commits, and moves other
        // threads on only when their Realm refreshes.
        if (rows == null || modCount != seen || store.writeLock.isLocked()) {
            rows = Collections.unmodifiableList(query.run());
            seen = modCount;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, query.cls, this);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.copy().sort(fieldName, sortOrder));
    }

    public boolean deleteAllFromRealm() {
        List<E> all = rows();
        for (E o : all) {
            query.realm.store.remove((RealmObject) o);
        }
        return !all.isEmpty();
    }

    @Override
    public boolean isValid() {
        return !query.realm.isClosed();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.removeListeners(this, listener);
    }

    public void removeAllChangeListeners() {
        query.realm.store.removeListeners(this, null);
    }
}
