/*
 * Wraps an optional folder node taken from a view and answers which actions its root node allows.
 * of() keeps only FolderNode instances and maps anything else to the shared EMPTY instance. The
 * constructor builds a SelectionFlags from a set holding just the root node, or an empty set, and
 * the permission queries combine it with a lock check on the root.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

public final class ResourceSelection {
    /**
     * Null selection: isEmpty is true and the nullable getters return null.
     */
    public static final ResourceSelection EMPTY = new ResourceSelection(null);

    private final FolderNode selection;

    private final SelectionFlags pathSet;

    public static ResourceSelection of(final ViewNode viewNode) {
        if (!(viewNode instanceof FolderNode)) {
            return ResourceSelection.EMPTY;
        }
        return new ResourceSelection((FolderNode) viewNode);
    }

    private ResourceSelection(final FolderNode selection) {
        this.selection = selection;
        // A missing folder or a folder without a node yields an empty set rather than a set
        // holding null.
        this.pathSet = new SelectionFlags((selection == null || selection.getNode() == null) ? Collections.emptySet() : Collections.singleton(selection.getNode()));
    }

    public boolean isEmpty() {
        return this.selection == null;
    }

    @Nullable
    public FolderNode getSelection() {
        return this.selection;
    }

    @Nullable
    public DirectoryNodeStatus getFirstFile() {
        if (this.selection == null) {
            return null;
        }
        return this.selection.getIncludedNode();
    }

    @Nullable
    public DirectoryNodeStatus getRoot() {
        if (this.selection == null) {
            return null;
        }
        return this.selection.getNode();
    }

    /**
     * Precondition: the selection is non-empty, since it is dereferenced without a check.
     */
    public StatusIndexEntry getStats() {
        return this.selection.getTarget();
    }

    public boolean hasChanges(final boolean b) {
        // Only a ChangedFolderNode qualifies; with b true any such node counts, otherwise its
        // status entry count must be above zero, so a count of 0 gives false.
        return this.selection instanceof ChangedFolderNode && (b || ((ChangedFolderNode) this.selection).getStatusEntry().getCount() > 0);
    }

    public boolean hasStatus(final StatusCategory statusCategory, final boolean b) {
        return this.isAvailable(b) && this.pathSet.containsOnly(statusCategory);
    }

    public boolean isModifiable(final boolean b) {
        return this.isAvailable(b) && this.pathSet.isMovable();
    }

    public boolean isRevertable(final boolean b) {
        return this.isAvailable(b) && this.pathSet.isEditable();
    }

    /**
     * With the flag set, any root is accepted; otherwise the root must not be locked.
     */
    private boolean isAvailable(final boolean b) {
        final DirectoryNodeStatus root = this.getRoot();
        if (root == null) {
            return false;
        }
        if (b) {
            return true;
        }
        return !root.isLocked();
    }
}
