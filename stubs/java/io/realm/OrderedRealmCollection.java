// Stand-in for Realm Java: an ordered list of stored objects with first() and last().
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    E first();

    E last();
}
