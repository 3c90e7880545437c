// Stand-in for Realm Java: the live result of a query; every read runs the query again.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final RealmStore store;
    private final RealmQuery<E> query;

    RealmResults(RealmStore store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.run().get(location);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /**
     * Iterates over the objects that matched when the iteration began, so changing them on the way
     * does not skip any.
     */
    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return new ArrayList<>(query.run().subList(fromIndex, toIndex));
    }

    @Override
    public E first() {
        List<E> found = query.run();
        if (found.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return found.get(0);
    }

    @Override
    public E last() {
        List<E> found = query.run();
        if (found.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return found.get(found.size() - 1);
    }
}
