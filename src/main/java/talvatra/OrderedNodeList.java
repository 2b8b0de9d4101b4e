/*
 * Keeps rows in insertion order, and add fails the check on a repeated row. commit appends rows to
 * committed and then checks that committed is still a prefix of items, so rows must be committed
 * in the order they were added and never beyond them. Both getters return read-only views.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mutable collection of nodes. It cares that no node is added twice.
 */
public class OrderedNodeList {
    private final List items = new ArrayList();
    private final List committed = new ArrayList();
    private final Set seen = new HashSet();

    public void add(LogGraphRow me) {
        Diagnostics.check(seen.add(me));
        items.add(me);
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    public List getCommitted() {
        return Collections.unmodifiableList(committed);
    }

    void commit(List newItems) {
        committed.addAll(newItems);
        Diagnostics.check(items.subList(0, committed.size()).equals(committed));
    }
}
