/*
 * Pairs a key with a label; the display name is the key wrapped by VariableExpander.wrapVariable.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;


public final class ResourceEntry {
    private final String key;
    private final String label;

    /**
     * Appends one value per entry to list, in the iteration order of entries: the wrapped display
     * name when resolve is true, or the raw key otherwise. Every element must be a ResourceEntry,
     * or the cast fails.
     */
    public static void collectValues(Collection entries, boolean resolve, Collection list) {
        ResourceEntry entry;
        for (Iterator it = entries.iterator(); it.hasNext(); list.add(resolve ? entry.getDisplayName() : entry.key))
            entry = (ResourceEntry)it.next();

    }

    public ResourceEntry(String _key, String _label) {
        key = _key;
        label = _label;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return VariableExpander.wrapVariable(key);
    }

    public String getLabel() {
        return label;
    }

    public void appendTo(MenuBuilder display, RegexHelper expander) {
        display.add(expander.createExample(label, getDisplayName()));
    }

    /**
     * Stores the value under the raw key, not the wrapped name.
     */
    public void putInto(String value, Map values) {
        values.put(key, value);
    }
}
