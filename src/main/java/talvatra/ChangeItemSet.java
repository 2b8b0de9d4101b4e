package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A set of change items keyed by location, so adding an item replaces any existing item at the
 * same location.
 */
public final class ChangeItemSet implements Iterable<ChangeItem> {
    /**
     * Maps each location to its item, so there is at most one item per location.
     */
    private final Map items;

    public ChangeItemSet() {
        items = new HashMap();
    }

    /**
     * The copy gets its own map, but holds the same item instances.
     */
    public ChangeItemSet(ChangeItemSet other) {
        items = new HashMap();
        for (final Object item1 : other.items.values()) {
            ChangeItem item = (ChangeItem) item1;
            this.add(item);
        }
    }

    public ChangeItemSet(Collection collection) {
        items = new HashMap();
        for (Object object : collection) {
            ChangeItem item = (ChangeItem) object;
            this.add(item);
        }
    }

    /**
     * Order is not defined, and items equal by equals come up only once.
     */
    public Iterator<ChangeItem> iterator() {
        // Iterates over a snapshot, so the set can be changed while a loop over it is running.
        return Collections.unmodifiableCollection(new HashSet<ChangeItem>(items.values())).iterator();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    public void add(ChangeItem command) {
        // A later item at the same location replaces the earlier one without notice.
        items.put(command.getEntry().getLocation(), command);
    }

    public void addAll(ChangeItemSet commands) {
        for (final Object command1 : commands.items.values()) {
            ChangeItem command = (ChangeItem) command1;
            this.add(command);
        }
    }

    /**
     * Removes only when this exact instance is stored; a different item at the same location is
     * kept.
     */
    public boolean remove(ChangeItem command) {
        final RepositoryLocation path = command.getEntry().getLocation();
        // Compares by identity, not equals.
        if (items.get(path) != command) {
            return false;
        }
        removeByPath(path);
        return true;
    }

    /**
     * Removes whatever item is stored at the path, whichever instance it is.
     */
    public void removeByPath(RepositoryLocation path) {
        items.remove(path);
    }

    public void clear() {
        items.clear();
    }
}
