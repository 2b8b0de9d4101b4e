package talvatra;

import java.util.Set;

/**
 * Immutable status snapshot for one file. nodeEntry is set for external entries and treeEntry for
 * versioned ones; when both are null, the state is unknown.
 */
public final class CachedFileState {

    private final EntryStatusKind treeEntry;
    private final boolean copied;
    private final LockState propertyInfo;
    private final StatusCategory nodeEntry;
    private final boolean scheduled;
    private final boolean locked;

    public CachedFileState(StatusCategory nodeEntry, EntryStatusKind treeEntry, boolean copied, LockState propertyInfo, boolean scheduled, boolean locked) {
        this.nodeEntry = nodeEntry;
        this.treeEntry = treeEntry;
        this.copied = copied;
        this.propertyInfo = propertyInfo;
        this.scheduled = scheduled;
        this.locked = locked;
    }

    public boolean hasNodeEntry() {
        return this.nodeEntry != null;
    }

    /**
     * nodeEntry wins: when categories is given and nodeEntry is set, statuses is never consulted.
     * A null set, or a null entry, counts as no match.
     */
    public boolean isInSets(Set categories, Set statuses) {
        if (categories != null && this.nodeEntry != null) {
            return categories.contains(this.nodeEntry);
        } else {
            // With categories null, a set nodeEntry is ignored; a state with only nodeEntry then
            // gives false.
            return statuses != null && this.treeEntry != null ? statuses.contains(this.treeEntry) : false;
        }
    }

    /**
     * False whenever nodeEntry is null, even if treeEntry is set.
     */
    public boolean isUnversioned() {
        return this.nodeEntry == StatusCategory.UNVERSIONED;
    }

    /**
     * False only for the unknown state, where both entries are null.
     */
    public boolean hasAnyEntry() {
        return this.nodeEntry != null || this.treeEntry != null;
    }

    public boolean isCopied() {
        return this.copied;
    }

    public LockState getPropertyInfo() {
        return this.propertyInfo;
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
