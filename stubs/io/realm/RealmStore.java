// Part of the stand-in for Realm Java (its native core does not load on a JVM); not a Realm class.
// The object store shared by every Realm instance opened on one file, on any thread. It keeps the
// managed model objects in memory; each commit writes them and the schema version to the file as
// JSON: {"version": n, "classes": {className: {"fields": [...], "objects": [{field: value}]}}}, a
// link field holding its target's primary key. The first instance opened reads the file back; the
// store is dropped when the last instance on every thread is closed, so the next open reads again.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final RealmConfiguration config;
    /** Held by the thread that is in a write transaction. */
    final ReentrantLock writeLock = new ReentrantLock();
    /** Bumped on every change of the rows, so RealmResults know when to run their query again. */
    volatile long modCount;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Thread, Realm> instances = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        load();
    }

    /** The calling thread's instance for this configuration's file, its count raised by one. */
    static Realm instance(RealmConfiguration config) {
        synchronized (OPEN) {
            // A store already open on the file keeps its first configuration and ignores this one;
            // Realm throws IllegalArgumentException when two configurations for one file differ.
            RealmStore store = OPEN.computeIfAbsent(config.file.getPath(), path -> new RealmStore(config));
            Realm realm = store.instances.computeIfAbsent(Thread.currentThread(), t -> new Realm(store));
            realm.refs++;
            return realm;
        }
    }

    static void release(Realm realm) {
        synchronized (OPEN) {
            if (realm.refs == 0 || --realm.refs > 0) {
                return;
            }
            RealmStore store = realm.store;
            store.instances.values().remove(realm);
            if (store.instances.isEmpty()) {
                OPEN.remove(store.config.file.getPath());
            }
        }
    }

    /** The open count on the file from the given thread, or from every thread when it is null. */
    static int count(RealmConfiguration config, Thread thread) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(config.file.getPath());
            int count = 0;
            if (store != null) {
                for (Map.Entry<Thread, Realm> e : store.instances.entrySet()) {
                    if (thread == null || e.getKey() == thread) {
                        count += e.getValue().refs;
                    }
                }
            }
            return count;
        }
    }

    // ---- reflection over the model classes' own fields

    static Field[] fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            List<Field> list = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list.toArray(new Field[0]);
        });
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(cls.getSimpleName() + " has no primary key");
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create " + cls.getName(), e);
        }
    }

    private static Object[] values(Object o) {
        Field[] fields = fields(o.getClass());
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = get(fields[i], o);
        }
        return values;
    }

    // ---- rows

    private List<RealmObject> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    /** A copy of the class's rows in insertion order. */
    synchronized List<Object> rows(Class<?> cls) {
        // Unsorted rows keep insertion order here, even after deletions; Realm makes no such
        // promise for unsorted results.
        return new ArrayList<Object>(table(cls));
    }

    private Object find(Class<?> cls, Object primaryKey) {
        Field pk = primaryKey(cls);
        for (RealmObject o : table(cls)) {
            if (Objects.equals(get(pk, o), primaryKey)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Only adds, removes and cancels make this check. Setting a field of a managed object outside
     * a transaction goes unnoticed, whereas Realm throws IllegalStateException.
     */
    private void requireWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized <E> E add(E object) {
        requireWrite();
        Object key = get(primaryKey(object.getClass()), object);
        if (find(object.getClass(), key) != null) {
            throw new RealmException("Primary key value already exists: " + key, null);
        }
        RealmObject o = (RealmObject) object;
        o.store = this;
        table(object.getClass()).add(o);
        modCount++;
        return object;
    }

    synchronized void remove(RealmObject o) {
        requireWrite();
        // A removed object stays readable and keeps its store; in Realm a deleted object becomes
        // invalid and its accessors throw IllegalStateException.
        if (table(o.getClass()).remove(o)) {
            modCount++;
        }
    }

    /** The managed object for an unmanaged one (linked objects too); update keeps a stored twin. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update) {
        if (((RealmObject) object).store == this) {
            return object;
        }
        Class<E> cls = (Class<E>) object.getClass();
        Object existing = update ? find(cls, get(primaryKey(cls), object)) : null;
        E target = existing != null ? (E) existing : newInstance(cls);
        for (Field f : fields(cls)) {
            Object value = get(f, object);
            set(f, target, value instanceof RealmObject ? copyIn(value, update) : value);
        }
        return existing != null ? target : add(target);
    }

    /** A detached copy, linked objects copied too. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E object) {
        // Unmanaged objects are copied too; Realm's copyFromRealm throws IllegalArgumentException
        // for an object it does not manage.
        E copy = newInstance((Class<E>) object.getClass());
        for (Field f : fields(object.getClass())) {
            Object value = get(f, object);
            set(f, copy, value instanceof RealmObject ? copyOut(value) : value);
        }
        return copy;
    }

    // ---- transactions

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) {
                    savedValues.put(o, values(o));
                }
            }
        }
    }

    void cancel() {
        requireWrite();
        synchronized (this) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
                Field[] fields = fields(e.getKey().getClass());
                for (int i = 0; i < fields.length; i++) {
                    set(fields[i], e.getKey(), e.getValue()[i]);
                }
            }
            modCount++;
        }
        writeLock.unlock();
    }

    void commit() {
        requireWrite();
        Set<Object> changed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        Set<Class<?>> changedClasses = new HashSet<>();
        try {
            synchronized (this) {
                for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                    for (RealmObject o : e.getValue()) {
                        Object[] before = savedValues.remove(o);
                        if (before == null || !Arrays.equals(before, values(o))) {
                            changed.add(o);
                            changedClasses.add(e.getKey());
                        }
                    }
                }
                // What is left was deleted.
                for (RealmObject o : savedValues.keySet()) {
                    changed.add(o);
                    changedClasses.add(o.getClass());
                }
                modCount++;
                write();
            }
        } finally {
            writeLock.unlock();
        }
        notifyListeners(changed, changedClasses);
    }

    // ---- change listeners: results hear of any change to their class, objects of their own

    /** Called on the looper of the thread that added it. */
    private static final class Listener {
        final Object owner;
        final RealmChangeListener<Object> listener;
        /**
         * Realm refuses a listener on a thread without a Looper with IllegalStateException; this
         * stub makes no such check of its own.
         */
        final Handler handler = new Handler(Looper.myLooper());

        Listener(Object owner, RealmChangeListener<Object> listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void addListener(Object owner, RealmChangeListener<?> listener) {
        listeners.add(new Listener(owner, (RealmChangeListener<Object>) listener));
    }

    /** Removes the owner's listeners: the given one, or all of them when it is null. */
    synchronized void removeListeners(Object owner, RealmChangeListener<?> listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Listener l = listeners.get(i);
            if (l.owner == owner && (listener == null || l.listener == listener)) {
                listeners.remove(i);
            }
        }
    }

    private synchronized boolean isRegistered(Listener l) {
        return listeners.contains(l);
    }

    private void notifyListeners(Set<Object> changed, Set<Class<?>> changedClasses) {
        List<Listener> all;
        synchronized (this) {
            all = new ArrayList<>(listeners);
        }
        for (final Listener l : all) {
            boolean hit = l.owner instanceof RealmResults
                    ? changedClasses.contains(((RealmResults<?>) l.owner).query.cls)
                    : changed.contains(l.owner);
            if (hit) {
                l.handler.post(() -> {
                    if (isRegistered(l)) {
                        l.listener.onChange(l.owner);
                    }
                });
            }
        }
    }

    // ---- the file

    synchronized void copyTo(File destination) {
        try {
            Files.copy(config.file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RealmException("Could not copy " + config.file, e);
        }
    }

    private void write() {
        JsonObject classes = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            Field[] fields = fields(e.getKey());
            JsonArray names = new JsonArray();
            for (Field f : fields) {
                names.add(f.getName());
            }
            JsonArray objects = new JsonArray();
            for (RealmObject o : e.getValue()) {
                JsonObject json = new JsonObject();
                for (Field f : fields) {
                    Object value = get(f, o);
                    json.add(f.getName(), GSON.toJsonTree(value instanceof RealmObject
                            ? get(primaryKey(value.getClass()), value) : value));
                }
                objects.add(json);
            }
            JsonObject cls = new JsonObject();
            cls.add("fields", names);
            cls.add("objects", objects);
            classes.add(e.getKey().getName(), cls);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", config.schemaVersion);
        root.add("classes", classes);
        try {
            Files.write(config.file.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RealmException("Could not write " + config.file, e);
        }
    }

    /**
     * Reads the file, or creates it. A file below the configured schema version goes through the
     * configuration's migration first; the stored fields must then match each model's fields.
     */
    private void load() {
        File file = config.file;
        if (!file.exists()) {
            write();
            return;
        }
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new RealmException("Could not read " + file, e);
        }
        long version = root.get("version").getAsLong();
        JsonObject classes = root.getAsJsonObject("classes");
        RealmSchema schema = new RealmSchema();
        for (Map.Entry<String, JsonElement> e : classes.entrySet()) {
            List<String> names = new ArrayList<>();
            for (JsonElement name : e.getValue().getAsJsonObject().getAsJsonArray("fields")) {
                names.add(name.getAsString());
            }
            schema.classes.put(e.getKey().substring(e.getKey().lastIndexOf('.') + 1), new RealmObjectSchema(names));
        }
        if (version < config.schemaVersion && config.migration != null) {
            config.migration.migrate(new DynamicRealm(schema), version, config.schemaVersion);
        }
        // Links are set once every class's rows are in.
        List<Runnable> links = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : classes.entrySet()) {
            Class<?> cls;
            try {
                cls = Class.forName(e.getKey());
            } catch (ClassNotFoundException ex) {
                throw new RealmException("Unknown class in " + file + ": " + e.getKey(), ex);
            }
            Set<String> modelFields = new HashSet<>();
            for (Field f : fields(cls)) {
                modelFields.add(f.getName());
            }
            // A mismatch throws IllegalStateException here; Realm throws
            // RealmMigrationNeededException when the fields differ and no migration handles it.
            if (!modelFields.equals(new HashSet<>(schema.get(cls.getSimpleName()).fields))) {
                throw new IllegalStateException("Migration is required: the fields of " + cls.getSimpleName()
                        + " differ from " + file + " (schema version " + version + ")");
            }
            List<RealmObject> table = table(cls);
            for (JsonElement element : e.getValue().getAsJsonObject().getAsJsonArray("objects")) {
                JsonObject json = element.getAsJsonObject();
                RealmObject o = (RealmObject) newInstance(cls);
                for (Field f : fields(cls)) {
                    JsonElement value = json.get(f.getName());
                    // A field the file lacks, such as one a migration added, keeps the model's
                    // default. A Realm migration can also fill values through DynamicRealm, which
                    // this stub cannot.
                    if (value == null) {
                        continue;
                    }
                    if (RealmObject.class.isAssignableFrom(f.getType())) {
                        links.add(() -> set(f, o, value.isJsonNull() ? null
                                : find(f.getType(), GSON.fromJson(value, primaryKey(f.getType()).getGenericType()))));
                    } else {
                        set(f, o, GSON.fromJson(value, f.getGenericType()));
                    }
                }
                o.store = this;
                table.add(o);
            }
        }
        links.forEach(Runnable::run);
        // A file whose version is higher than the configured one is loaded and rewritten at the
        // lower version; Realm throws IllegalArgumentException for it instead.
        if (version != config.schemaVersion) {
            write();
        }
    }
}
