package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Toggles marks on the selected entries and listens for store changes to update its label.
 * create() returns null when status lookup is unavailable.
 */
public final class SelectEntriesAction extends AbstractEnabledAction implements com.miratra.app.gui.ChangeListener<TransactionStore> {
    private final TransactionStore marker;
    private final StatusProvider statusLookup;
    private final RevisionTreeModel context;

    public static SelectEntriesAction create(RevisionTreeModel context, TransactionStore marker, StatusProvider statusLookup) {
        if (!context.getLogContext().getChangeSink().isAvailable()) {
            return null;
        }
        return new SelectEntriesAction(context, marker, statusLookup);
    }

    private SelectEntriesAction(RevisionTreeModel context, TransactionStore marker, StatusProvider statusLookup) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (marker == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (statusLookup == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.marker = marker;
        this.statusLookup = statusLookup;
        this.context = context;
        marker.subscribe(this);
        context.setHandler(this);
    }

    @Override
    protected boolean canRun(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final List selectedEntries = context.getEntries(true, true, true);

        final Set selectedEntries2 = collectEntries(selectedEntries);
        updateText();

        if (selectedEntries2.isEmpty()) {
            return false;
        }

        for (Object selected : selectedEntries2) {
            final EntryNode entry = (EntryNode) selected;
            final FileStatus status = statusLookup.getStatus(entry);
            if (status == FileStatus.MANAGED || status == FileStatus.PRESENT) {
                return false;
            }
        }
        return true;
    }

    protected boolean canApply(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return canRun(owner);
    }

    /**
     * Toggles all selected entries, then moves the selection to the next sibling, so the user can
     * step through the list.
     */
    protected void applyMarks(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final List allEntries = context.getEntries(true, true, true);
        Diagnostics.check(allEntries.size() > 0);

        setMarks(marker, collectEntries(allEntries));

        context.getWorkspace().setDirty(true);

        selectNext();
    }

    /**
     * Store changes may come from any thread, so the label update is posted to the SWT thread.
     */
    public void onChange(TransactionStore source) {
        com.miratra.app.gui.SwtThreads.runInSwtThread(new SelectEntriesTask(this));
    }

    public void unsubscribe() {
        marker.unsubscribe(this);
    }

    /**
     * Does nothing when there is no single selection, when the node has no parent, or when it is
     * the last child.
     */
    private void selectNext() {
        final TreeViewerBase treeViewer = context.getWorkspace().getTreeViewer();
        final ValueTreeNode selectedNode = (ValueTreeNode) treeViewer.getSingleSelection();
        if (selectedNode == null) {
            return;
        }

        final ObservableTreeNode parent = selectedNode.getParent();
        if (parent == null) {
            return;
        }

        final int index = parent.indexOfChild(selectedNode);
        Diagnostics.check(index >= 0);
        final int nextIndex = index + 1;
        if (nextIndex >= parent.getChildCount()) {
            return;
        }

        final ValueTreeNode nextNode = (ValueTreeNode) parent.getChild(nextIndex);
        treeViewer.setSelection(nextNode);
    }

    final void updateText() {
        final List selectedObjects = context.getEntries(true, true, true);
        if (selectedObjects.isEmpty()) {
            return;
        }

        if (allMarked(collectEntries(selectedObjects), marker)) {
            setText(RevisionActionTexts.getMarkUnreadLabel());
        } else {
            setText(RevisionActionTexts.getMarkReadLabel());
        }
    }

    /**
     * Marks all entries unless every one is already marked, in which case it unmarks all. A mixed
     * selection therefore becomes fully marked.
     */
    private static void setMarks(TransactionStore marker, Set entries) {
        final boolean allMarked = allMarked(entries, marker);

        for (final Object entry1 : entries) {
            final EntryNode entry = (EntryNode) entry1;
            final long revision = entry.getRevision();
            if (allMarked) {
                marker.unmark(entry.getUrl(), revision, revision);
            } else {
                marker.mark(entry.getUrl(), revision, revision);
            }
        }
    }

    /**
     * Returns true for an empty set.
     */
    private static boolean allMarked(Set entries, TransactionStore marker) {
        boolean allMarked = true;
        for (Object entry : entries) {
            final EntryNode entry1 = (EntryNode) entry;
            allMarked &= marker.isMarked(entry1.getUrl(), entry1.getRevision());
        }
        return allMarked;
    }

    /**
     * A path node contributes its owning entry, and the set removes duplicates. Other node types
     * are ignored.
     */
    private static Set collectEntries(List selectedObjects) {
        final Set entries = new HashSet();
        for (final Object selectedObject : selectedObjects) {
            final Object rasEntry = selectedObject;
            if (rasEntry instanceof EntryNode) {
                entries.add(rasEntry);
            } else if (rasEntry instanceof ChangedPathNode) {
                entries.add(((ChangedPathNode) rasEntry).getEntry());
            }
        }
        return entries;
    }

    @Override
    protected boolean isApplicable(Object o) {
        return canApply((RevisionTreeModel) o);
    }

    @Override
    protected void performFor(Object o) {
        applyMarks((RevisionTreeModel) o);
    }

    @Override
    protected boolean isEnabledFor(Object o) {
        return canRun((RevisionTreeModel) o);
    }
}
