package talvatra;

import com.miratra.app.gui.Named;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * Fixed set of change kinds; order sets the sort rank, and code is what toString returns.
 */
public final class EventChangeStatus implements Named {
    /**
     * The third argument is the sort rank; compare puts higher ranks first before the direction is
     * applied, so ranks must stay distinct.
     */
    public static final EventChangeStatus SKIPPED = new EventChangeStatus("skipped", "Skipped", 0);
    public static final EventChangeStatus MODIFIED = new EventChangeStatus("modified", "Modified", 1);
    public static final EventChangeStatus ADDED = new EventChangeStatus("added", "Added", 2);
    public static final EventChangeStatus REMOVED = new EventChangeStatus("removed", "Removed", 3);
    public static final EventChangeStatus UNCHANGED = new EventChangeStatus("unchanged", "Unchanged", 4);

    private final String myCode;
    private final String myText;
    private final int myOrder;

    /**
     * The unchanged check runs first, so an unchanged event reports UNCHANGED whatever its action.
     */
    public static EventChangeStatus fromEvent(SVNEvent event) {
        if(SvnEventListener.isUnchangedUpdate(event)) {
            return UNCHANGED;
        }

        final SVNEventAction action = event.getAction();
        // A local add and an add received by an update both count as ADDED; a delete and an update
        // delete both count as REMOVED.
        if(action == SVNEventAction.ADD || action == SVNEventAction.UPDATE_ADD) {
            return ADDED;
        }
        if(action == SVNEventAction.DELETE || action == SVNEventAction.UPDATE_DELETE) {
            return REMOVED;
        }
        // Tree conflicts are grouped with skips rather than treated as modifications.
        if(action == SVNEventAction.SKIP || action == SVNEventAction.TREE_CONFLICT) {
            return SKIPPED;
        }
        // Any action not matched above, including unknown ones, counts as MODIFIED.
        return MODIFIED;
    }

    /**
     * Nulls sort after every status whatever the direction; two nulls compare equal.
     */
    public static int compare(@Nullable EventChangeStatus o1, @Nullable EventChangeStatus o2, boolean forward) {
        if(o1 == null) {
            return o2 == null ? 0 : 1;
        }
        if(o2 == null) {
            return -1;
        }
        // Negating puts higher order first, so UNCHANGED (4) leads SKIPPED (0) before the
        // direction is applied.
        return CompareUtils.compareDirected(CompareUtils.compareInts(o1.myOrder, o2.myOrder) * -1, forward);
    }

    /**
     * Private, so the five constants above are the only instances and may be compared by
     * reference.
     */
    private EventChangeStatus(String code, String text, int order) {
        myCode = code;
        myText = text;
        myOrder = order;
    }

    /**
     * The display text for Named; toString returns the code instead.
     */
    public String getValue() {
        return myText;
    }

    public String toString() {
        return myCode;
    }
}
