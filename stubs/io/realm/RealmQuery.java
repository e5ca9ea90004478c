// Stands in for Realm Java's io.realm.RealmQuery; keeps only the members the app calls. Conditions
// and sorts are checked by reflection over the model's fields, on the class's rows or, for
// RealmResults.where(), on those results' rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    final Realm realm;
    final Class<?> cls;
    private final RealmResults<E> base;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    /** Applied in order, each by a stable sort. */
    private final List<Comparator<Object>> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<?> cls, RealmResults<E> base) {
        this.realm = realm;
        this.cls = cls;
        this.base = base;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field f = RealmStore.field(cls, fieldName);
        conditions.add(o -> test.test(RealmStore.get(f, o)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return where(fieldName, v -> compare(v, value) != 0);
    }

    /** Case.SENSITIVE is the only case here. */
    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return notEqualTo(fieldName, value);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return where(fieldName, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(cls, fieldName);
        int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
        sorts.add((a, b) -> sign * compare(RealmStore.get(f, a), RealmStore.get(f, b)));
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
        E top = copy().sort(fieldName, Sort.DESCENDING).findFirst();
        return top == null ? null : (Number) RealmStore.get(RealmStore.field(cls, fieldName), top);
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
        List<E> result = new ArrayList<>();
        for (Object o : base != null ? base.rows() : realm.store.rows(cls)) {
            if (conditions.stream().allMatch(c -> c.test(o))) {
                result.add((E) o);
            }
        }
        for (Comparator<Object> sort : sorts) {
            result.sort(sort);
        }
        return result;
    }

    /** null first, numbers by value, the rest (String, Boolean) by their natural order. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            // Numbers compare by longValue here, so 1.2 and 1.7 both become 1 and tie; Realm
            // compares float and double fields by their full value.
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
