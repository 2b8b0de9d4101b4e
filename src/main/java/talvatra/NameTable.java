package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each distinct name a number, counting from 0 in the order the names are first seen.
 */
final class NameTable {
    private final Map ids = new HashMap();

    public int getId(String name) {
        Integer id = (Integer) ids.get(name);
        if (id == null) {
            // The next id is the current size, so ids run 0, 1, 2 without gaps: a, b, a gives 0,
            // 1, 0.
            id = Integer.valueOf(ids.size());
            ids.put(name, id);
        }
        return id.intValue();
    }

    /**
     * The number of a name seen before, or -1; unlike getId it does not add the name.
     */
    public int indexOf(String name) {
        Integer id = (Integer) ids.get(name);
        return id == null ? -1 : id.intValue();
    }

    public void register(String name) {
        getId(name);
    }

    public int size() {
        return ids.size();
    }
}
