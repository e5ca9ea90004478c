// Stands in for Realm Java's io.realm.Realm (the native core does not load on a JVM); keeps only the
// members the app calls. One reference-counted instance per thread and file; all of them share one
// RealmStore, which holds the objects and writes them to the file on each commit.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Realm implements Closeable {
    /** The app given to init, whose files folder holds the file. */
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    /** getDefaultInstance calls on this thread not yet closed. */
    int refs;

    Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Realm.context = context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        return RealmStore.instance(defaultConfiguration);
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** Instances open on the configuration's file, on every thread: calls not yet closed. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.count(configuration, null);
    }

    /** Instances open on the configuration's file on the calling thread. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.count(configuration, Thread.currentThread());
    }

    /**
     * No thread is checked here. Realm throws IllegalStateException when an instance or its
     * objects are used from a thread other than their own.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = RealmStore.newInstance(clazz);
        RealmStore.set(RealmStore.primaryKey(clazz), object, primaryKeyValue);
        return store.add(object);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.copyIn(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store.copyIn(object, true));
        }
        return managed;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(RealmStore.copyOut(object));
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
        // An existing destination is replaced here, whereas Realm's writeCopyTo requires that the
        // destination not exist yet.
        store.copyTo(destination);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
