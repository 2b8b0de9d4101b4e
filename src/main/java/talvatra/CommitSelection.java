/*
 * Holds the chosen CommitContext items for a commit plus two flags, keepLocks and
 * includeUnversioned; packets are another name for the same items.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Defines the set of selected resources
 */
public class CommitSelection implements HistoryItem {
    /**
     * Replaces the target's set with a fresh one filled with CommitContext.copyOf copies and
     * copies both flags; from must have items set, since getItems returns null otherwise and the
     * loop would throw.
     */
    public static void copyTo(CommitSelection from, CommitSelection to) {
        to.items = new HashSet();
        for (Iterator iterator = from.getItems().iterator(); iterator.hasNext(); ) {
            CommitContext context = (CommitContext)iterator.next();
            to.items.add(CommitContext.copyOf(context));
        }
        to.keepLocks = from.keepLocks;
        to.includeUnversioned = from.includeUnversioned;
    }

    private Set items;
    private boolean keepLocks;
    private boolean includeUnversioned;

    /**
     * Returns a read-only view, or null when no items were set; setItems stores its own copy, so
     * later edits to the caller's set do not reach this selection.
     */
    public Set getItems() {
        return items != null ? Collections.unmodifiableSet(items) : null;
    }

    public void setItems(Set items) {
        this.items = items != null ? new HashSet(items) : null;
    }

    public Set getPackets() {
        return getItems();
    }

    public void setPackets(Set packets) {
        setItems(packets);
    }

    public boolean isKeepLocks() {
        return keepLocks;
    }

    public void setKeepLocks(boolean keepLocks) {
        this.keepLocks = keepLocks;
    }

    public boolean isIncludeUnversioned() {
        return includeUnversioned;
    }

    public void setIncludeUnversioned(boolean includeUnversioned) {
        this.includeUnversioned = includeUnversioned;
    }
}
