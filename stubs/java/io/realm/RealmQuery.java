// Stand-in for Realm Java: a filter over the stored objects of one class, matched by model field names.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * An unknown field name is not rejected here as Realm rejects it; it throws only when the
     * query runs over a stored object.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(object -> {
            Object stored = RealmStore.read(object, fieldName);
            if (stored == null || value == null) {
                return stored == value;
            }
            return ((Number) stored).longValue() == value.longValue();
        });
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        conditions.add(object -> {
            Object stored = RealmStore.read(object, fieldName);
            return stored != null && ((Number) stored).longValue() <= value;
        });
        return this;
    }

    /**
     * Live results: they run this query again whenever they are read.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The matching stored objects in the order they were stored.
     */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmModel object : store.table(clazz)) {
                boolean matches = true;
                for (Condition condition : conditions) {
                    if (!condition.matches(object)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    found.add((E) object);
                }
            }
        }
        return found;
    }
}
