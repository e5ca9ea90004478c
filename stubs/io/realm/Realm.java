// Stands in for Realm Java's io.realm.Realm (the native core does not load on a JVM); keeps only the
// members the app calls. One reference-counted instance per thread and file; all of them share one
// RealmStore, which holds the objects and writes them to the file on each commit.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    /** getDefaultInstance calls on this thread not yet closed. */
    int refs;

    Realm(RealmStore store) {
        this.store = store;
    }

    /** Remembers the app (whose files folder holds the file) and sets the default configuration. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return RealmStore.instance(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = RealmStore.newInstance(clazz);
        RealmStore.set(RealmStore.primaryKey(clazz), object, primaryKeyValue);
        return store.add(object);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store.copyIn(object, true));
        }
        return managed;
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<Object, Object> cache = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(RealmStore.copyOut(object, cache));
        }
        return copies;
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    /** Runs the transaction and commits it; a throwing transaction is cancelled and rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public boolean isClosed() {
        return refs == 0;
    }

    /** Lowers this thread's count; at zero the instance is closed. */
    @Override
    public void close() {
        RealmStore.release(this);
    }

    /** Copies the file, which holds everything committed so far. */
    public void writeCopyTo(File destination) {
        store.copyTo(destination);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
