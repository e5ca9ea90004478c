// Stands in for Realm Java's io.realm.RealmQuery; keeps only the members the app calls. Conditions
// and sorts are checked by reflection over the model's fields, on the class's rows or, for
// RealmResults.where(), on those results' rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E> {
    private static final int EQUAL = 0, NOT_EQUAL = 1, CONTAINS = 2;

    final Realm realm;
    final Class<?> cls;
    private final RealmResults<E> base;
    /** {Field, kind, value, Case} */
    private final List<Object[]> conditions = new ArrayList<>();
    /** {Field, Sort}, applied in order by a stable sort. */
    private final List<Object[]> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<?> cls, RealmResults<E> base) {
        this.realm = realm;
        this.cls = cls;
        this.base = base;
    }

    private RealmQuery<E> add(String fieldName, int kind, Object value, Case casing) {
        conditions.add(new Object[]{RealmStore.field(cls, fieldName), kind, value, casing});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, EQUAL, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, EQUAL, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, EQUAL, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, NOT_EQUAL, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return add(fieldName, NOT_EQUAL, value, casing);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, CONTAINS, value, Case.SENSITIVE);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sorts.add(new Object[]{RealmStore.field(cls, fieldName), sortOrder});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    /** The largest value of a numeric field, or null when nothing matches. */
    public Number max(String fieldName) {
        Field f = RealmStore.field(cls, fieldName);
        Number max = null;
        for (E o : run()) {
            Number value = (Number) RealmStore.get(f, o);
            if (max == null || compare(value, max) > 0) {
                max = value;
            }
        }
        return max;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(realm, cls, base);
        copy.conditions.addAll(conditions);
        copy.sorts.addAll(sorts);
        return copy;
    }

    /** The matching rows now, sorted. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<Object> rows = base != null ? new ArrayList<Object>(base.rows()) : realm.store.rows(cls);
        List<E> result = new ArrayList<>();
        for (Object o : rows) {
            if (matches(o)) {
                result.add((E) o);
            }
        }
        for (final Object[] sort : sorts) {
            final int sign = sort[1] == Sort.DESCENDING ? -1 : 1;
            Collections.sort(result, (a, b) -> sign * compare(
                    RealmStore.get((Field) sort[0], a), RealmStore.get((Field) sort[0], b)));
        }
        return result;
    }

    private boolean matches(Object o) {
        for (Object[] c : conditions) {
            Object value = RealmStore.get((Field) c[0], o);
            boolean hit;
            if ((Integer) c[1] == CONTAINS) {
                hit = value != null && ((String) value).contains((String) c[2]);
            } else if (c[3] == Case.INSENSITIVE && value != null && c[2] != null) {
                hit = ((String) value).equalsIgnoreCase((String) c[2]);
            } else {
                hit = compare(value, c[2]) == 0;
            }
            if (hit == ((Integer) c[1] == NOT_EQUAL)) {
                return false;
            }
        }
        return true;
    }

    /** null first, numbers by value, the rest (String, Boolean) by their natural order. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
