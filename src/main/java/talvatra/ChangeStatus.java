package talvatra;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * What an operation did to the contents or properties of a node; order sets the sort rank, and
 * code is what toString returns.
 */
public final class ChangeStatus {
    /**
     * NONE has an empty label, so it shows no text.
     */
    public static final ChangeStatus NONE = new ChangeStatus("none", "", 0);
    public static final ChangeStatus UNCHANGED = new ChangeStatus("unchanged", "Unchanged", 1);
    public static final ChangeStatus CHANGED = new ChangeStatus("changed", "Changed", 2);
    public static final ChangeStatus MODIFIED = new ChangeStatus("modified", "Modified", 3);
    public static final ChangeStatus ADDED = new ChangeStatus("added", "Added", 4);
    public static final ChangeStatus MERGED = new ChangeStatus("merged", "Merged", 5);
    public static final ChangeStatus CONFLICTED = new ChangeStatus("conflicted", "Conflicted", 6);

    private final String myCode;
    private final String myText;
    private final int myOrder;

    /**
     * Maps SVNKit's content or property state of an event; states that tell nothing map to NONE.
     */
    public static ChangeStatus fromStatusType(@Nullable SVNStatusType type) {
        // Checks from conflict downwards; the event and status forms of a state map alike.
        if (type == SVNStatusType.CONFLICTED || type == SVNStatusType.STATUS_CONFLICTED) {
            return CONFLICTED;
        }
        if (type == SVNStatusType.MERGED || type == SVNStatusType.STATUS_MERGED) {
            return MERGED;
        }
        if (type == SVNStatusType.CHANGED) {
            return CHANGED;
        }
        if (type == SVNStatusType.STATUS_MODIFIED) {
            return MODIFIED;
        }
        if (type == SVNStatusType.STATUS_ADDED) {
            return ADDED;
        }
        if (type == SVNStatusType.UNCHANGED || type == SVNStatusType.STATUS_NORMAL) {
            return UNCHANGED;
        }
        // Null and any state not listed above map to NONE.
        return NONE;
    }

    /**
     * Nulls sort after every status whatever the direction; two nulls compare equal.
     */
    public static int compare(@Nullable ChangeStatus o1, @Nullable ChangeStatus o2, boolean forward) {
        if (o1 == null) {
            // Nulls sort after every status; the direction applies only when both are set, so
            // nulls stay last.
            return o2 == null ? 0 : 1;
        }
        if (o2 == null) {
            return -1;
        }
        // Ranks by order, e.g. ADDED (4) before MERGED (5) when forward.
        return CompareUtils.compareDirected(CompareUtils.compareInts(o1.myOrder, o2.myOrder), forward);
    }

    private ChangeStatus(String code, String text, int order) {
        myCode = code;
        myText = text;
        myOrder = order;
    }

    public String getLabel() {
        return myText;
    }

    public String toString() {
        return myCode;
    }
}
