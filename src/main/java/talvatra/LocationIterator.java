package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Walks the items of a collection and reports to the log how far it got. Used as a log itself, it
 * places the progress of the current item inside that item's share of the whole.
 */
public final class LocationIterator implements Iterator, ProgressLog {
    private final List items;
    private final ProgressLog log;
    /**
     * -1 until the first next(). Progress within an item is ignored until then.
     */
    private int index = -1;

    public LocationIterator(@NotNull Collection items, @NotNull ProgressLog log) {
        this.items = new ArrayList(items);
        this.log = log;
    }

    public boolean hasNext() {
        return index + 1 < items.size();
    }

    public Object next() {
        index++;
        // Reports the items before the current one as done. On the first item that is 0 of n.
        log.setProgress(index, items.size());
        return items.get(index);
    }

    public void setProgress(long current, long total) {
        if (total > 0 && index >= 0) {
            // Example: 4 items, on index 1, 30 of 100 gives 130 of 400. A current value past total
            // is capped at total.
            log.setProgress(index * total + Math.min(current, total), items.size() * total);
        }
    }

    public void setMessage(String message) {
        log.setMessage(message);
    }
}
