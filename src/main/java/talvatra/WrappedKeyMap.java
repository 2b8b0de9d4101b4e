/*
 * Map adapter that wraps every key in an IdentityKey on get and put, so the backing map holds only
 * wrapped keys; getKeys returns a new set of the unwrapped values.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map whose keys are stored wrapped into {@link IdentityKey} instances.
 */
public class WrappedKeyMap {

    private final Map map;

    public WrappedKeyMap() {
        this(new HashMap());
    }

    /**
     * The given map is used directly as backing storage, not copied.
     */
    public WrappedKeyMap(Map map) {
        this.map = map;
    }

    public Object get(Object key) {
        return map.get(new IdentityKey(key));
    }

    public void put(Object key, Object value) {
        map.put(new IdentityKey(key), value);
    }

    public void clear() {
        map.clear();
    }

    public Set getKeys() {
        Set keys = map.keySet();
        Set wrappedKeys = new HashSet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            IdentityKey identityKey = (IdentityKey) iterator.next();
            wrappedKeys.add(identityKey.getValue());
        }
        return wrappedKeys;
    }

}
