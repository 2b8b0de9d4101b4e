package talvatra;

import java.util.AbstractSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A set that tells its elements apart by the given strategy; with IDENTITY two equal but distinct
 * objects are both kept.
 */
public final class ReferenceSet extends AbstractSet {
    private final Map elements;

    public ReferenceSet(@NotNull ReferenceStrategy strategy) {
        // IDENTITY is the only strategy accepted; elements are compared with == and hashed by
        // identity, not by equals and hashCode.
        Diagnostics.check(strategy == ReferenceStrategy.IDENTITY);
        this.elements = new IdentityHashMap();
    }

    public boolean add(Object element) {
        // Any non-null value marks membership, so a null from put means the element was new.
        return elements.put(element, Boolean.TRUE) == null;
    }

    public boolean remove(Object element) {
        return elements.remove(element) != null;
    }

    public boolean contains(Object element) {
        return elements.containsKey(element);
    }

    public Iterator iterator() {
        return elements.keySet().iterator();
    }

    public int size() {
        return elements.size();
    }
}
