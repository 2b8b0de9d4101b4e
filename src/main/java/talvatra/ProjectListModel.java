package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The projects of a project list, in the order they were added.
 */
public final class ProjectListModel {
    private final List items = new ArrayList();

    /**
     * A copy, so callers may remove items while they iterate over it.
     */
    @NotNull
    public synchronized List getItems() {
        return new ArrayList(items);
    }

    /**
     * There is no duplicate check, so remove, indexOf and move act on the first occurrence.
     */
    public synchronized void add(@NotNull NamedItem item) {
        items.add(item);
    }

    public synchronized boolean remove(@NotNull NamedItem item) {
        return items.remove(item);
    }

    public synchronized boolean contains(@NotNull NamedItem item) {
        return items.contains(item);
    }

    /**
     * Moves the item by delta places; returns false when it is not in the list or would leave it.
     */
    public synchronized boolean move(@NotNull NamedItem item, int delta) {
        int index = items.indexOf(item);
        if (index < 0 || index + delta < 0 || index + delta >= items.size()) {
            return false;
        }
        // After the item is removed, index + delta refers to the shorter list. Moving c by -2 in
        // [a, b, c] gives [c, a, b].
        items.remove(index);
        items.add(index + delta, item);
        return true;
    }
}
