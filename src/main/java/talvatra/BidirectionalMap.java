/*
 * Keeps a one-to-one association between keys and values in two hash maps, forward from key to
 * value and reverse from value to key, so lookups work in both directions. put first drops any
 * earlier pairing of the new key and of the new value, so neither map can hold a key or value
 * twice. Key-side reads use forward, while containsValue and getByValue use reverse. The
 * collection views are wrapped unmodifiable so callers cannot change one map without the other.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BidirectionalMap implements Map {
    private final Map forward = new HashMap();
    private final Map reverse = new HashMap();

    public int size() {
        return forward.size();
    }

    public boolean isEmpty() {
        return forward.isEmpty();
    }

    public boolean containsKey(Object o) {
        return forward.containsKey(o);
    }

    public boolean containsValue(Object o) {
        return reverse.containsKey(o);
    }

    public Object get(Object o) {
        return forward.get(o);
    }

    @Nullable
    public Object put(@NotNull Object key, @NotNull Object value) {
        // Example: with {a→1, b→2}, put(a, 2) finds oldValue 1 and oldKey b, removes 1→a from
        // reverse and b→2 from forward, then stores a→2 and 2→a, leaving {a→2} and returning 1.
        final Object oldValue = forward.get(key);
        final Object oldKey = reverse.get(value);

        reverse.remove(oldValue);
        forward.remove(oldKey);
        reverse.put(value, key);
        return forward.put(key, value);
    }

    /**
     * <p>Behaviour not specified if key is not contained in the map.</p>
     */
    @Nullable
    public Object remove(@NotNull Object key) {
        // The value is looked up before anything is removed, because it is needed as the key into
        // reverse.
        final Object value = forward.get(key);

        Object mapTo = reverse.remove(value);
        // Checks through Diagnostics.check that, when the key is present, the reverse entry just
        // removed pointed back to this key.
        Diagnostics.check(!forward.containsKey(key) || key.equals(mapTo));

        Object result = forward.remove(key);
        Diagnostics.check(value == null || !reverse.containsKey(value) || value.equals(result));

        return result;
    }

    public void putAll(Map map) {
        for (Object key : map.keySet()) {
            put(key, map.get(key));
        }
    }

    public void clear() {
        forward.clear();
        reverse.clear();
    }

    public Set keySet() {
        return Collections.unmodifiableSet(forward.keySet());
    }

    public Collection values() {
        return Collections.unmodifiableCollection(forward.values());
    }

    public Set entrySet() {
        return Collections.unmodifiableSet(forward.entrySet());
    }

    public boolean equals(Object obj) {
        return forward.equals(obj);
    }

    public int hashCode() {
        return forward.hashCode();
    }

    public String toString() {
        // Prints both maps separated by " --- ", which shows whether they still agree.
        return forward.toString() + " --- " + reverse.toString();
    }

    public Object removeByValue(@NotNull Object value) {
        // Mirrors remove from the value side: the key is found through reverse, both entries are
        // dropped, and that key is returned, or null when the value was not mapped.
        final Object mapFrom = reverse.get(value);

        Object result = forward.remove(mapFrom);
        Diagnostics.check(!reverse.containsKey(value) || value.equals(result));

        Object mapTo = reverse.remove(value);
        Diagnostics.check(mapFrom == null || !forward.containsKey(mapFrom) || mapFrom.equals(mapTo));

        return mapTo;
    }

    public Object getByValue(Object value) {
        return reverse.get(value);
    }
}
