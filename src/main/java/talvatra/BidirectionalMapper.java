/*
 * Caches the results of a Mapper in both directions, so each input is mapped once and a result can
 * be turned back into the input that produced it.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BidirectionalMapper {
    private final Mapper mapper;
    private final Map forward = new HashMap();
    private final Map backward = new HashMap();

    public BidirectionalMapper(Mapper mapper) {
        this.mapper = mapper;
    }

    public Object map(Object v) {
        if (v == null) {
            return null;
        }
        // A cached null result counts as missing, so the mapper is called again for that input.
        Object result = forward.get(v);
        if (result == null) {
            result = mapper.map(v);
            forward.put(v, result);
            // If two inputs map to equal results, backward keeps the later input.
            backward.put(result, v);
        }
        return result;
    }

    /**
     * Inputs with equal results collapse into one element of the returned set.
     */
    public Set mapAll(Iterable vs) {
        Set result = new HashSet();
        for (Iterator it = vs.iterator(); it.hasNext();) {
            Object v = it.next();
            result.add(map(v));
        }
        return result;
    }

    public Object unmap(Object w) {
        if (w == null) {
            return null;
        }
        // Only results produced by map can be unmapped; any other non-null value throws
        // IllegalArgumentException.
        Object result = backward.get(w);
        if (result == null) {
            throw new IllegalArgumentException("Unexpected type " + w.getClass());
        }
        return result;
    }

    public Set unmapAll(Iterable ws) {
        Set result = new HashSet();
        for (Iterator it = ws.iterator(); it.hasNext();) {
            Object w = it.next();
            result.add(unmap(w));
        }
        return result;
    }
}
